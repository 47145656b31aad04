package standin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start command's entry: plays the script named by the first argument (or standard input) on
 * a Phone under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScript {

	@Test
	public void play() throws Exception {
		String file = System.getProperty("phone.script");
		Phone phone = new Phone();
		phone.start();
		phone.play(new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file)));
		phone.stop();
	}

	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("phone.script", args[0]);
		Result result = new JUnitCore().run(PhoneScript.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
