/*
 * Static helpers for the game: PNG assets through assetManager, app-private files through
 * GameInfo.context, today's date, random numbers and a country code's flag index. Failures are
 * swallowed: reads answer null and a failed write only prints its stack trace. assetManager and
 * GameInfo.context must be set before the image and file helpers are used.
 */
package MyFramework;

import kr.co.zenderex.gg_1to50.GameInfo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

public class Utils {

	/**
	 * Set from outside this class; while it is still null, image_Load's call fails inside its try
	 * and the method returns null.
	 */
	public static AssetManager assetManager;
	private static Random random = new Random();

	// 국가 코드 (ISO 3166) - 국기 이미지 순서
	private static final String COUNTRY = "AF AL DZ AD AO AG AR AM AU AT AZ BS BH BD BB BY BE BZ BJ BT BO BA BW BR BN BG BF BI "
			+ "KR KH CM CA CV CF TD CL CN CO KM CG CD CR CI HR CU CY CZ DK DJ DM DO EC EG SV GQ ER EE ET FJ FI FR GA GM GE DE GH "
			+ "GR GD GT GN GW GY HT HN HK HU IS IN ID IR IQ IE IL IT JM JP JO KZ KE KI KP KW KG LA LV LB LS LR LY LI LT LU MO MK "
			+ "MG MW MY MV ML MT MH MR MU MX FM MD MC MN ME MA MZ MM NA NR NP NL NZ NI NE NG NO OM PK PW PS PA PG PY PE PH PL PT "
			+ "PR QA RO RU RW KN LC VC WS SM ST SA SN RS SC SL SG SK SI SB SO ZA SS ES LK SD SR SZ SE CH SY TW TJ TZ TH TL TG TO "
			+ "TT TN TR TM TV UG UA AE GB US UY UZ VU VA VE VN YE ZM ZW";

	/** Loads assets/path.png, or null when it is missing. */
	public static Bitmap image_Load(String path) {
		try {
			InputStream in = assetManager.open(path + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes an app-private file. */
	public static void file_Write(byte[] data, String name) {
		try {
			FileOutputStream out = GameInfo.context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads an app-private file, or null when there is none. */
	public static byte[] file_Read(String name) {
		try {
			FileInputStream in = GameInfo.context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/** Today as yyyymmdd. */
	public static int getDate() {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, hence the +1; year, month and day then fill separate
		// decimal places, with the month times 100 and the day in the last two digits.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** 0 .. n-1 */
	public static int getRandomInt(int n) {
		return random.nextInt(n);
	}

	/** min .. max-1 */
	public static int rand_Int(int min, int max) {
		// max must be greater than min, or nextInt throws; rand_Int(3, 5) yields 3 or 4.
		return min + random.nextInt(max - min);
	}

	/** The flag index (0..239) of an ISO country code; the last flag stands for any other. */
	public static int get_Country_Num(String iso) {
		// Every code takes three characters, two letters and a space, and two adjacent letters can
		// only come from a single code, so a match always starts a code. A null or wrong-length
		// code becomes "--", which the list does not contain.
		int index = COUNTRY.indexOf(iso == null || iso.length() != 2 ? "--" : iso.toUpperCase());
		// Position divided by 3 is the code's place in the list, so "AL" at position 3 gives 1; a
		// code that is not found gives 239.
		return index < 0 ? 239 : index / 3;
	}
}
