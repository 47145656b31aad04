/*
 * Runs UI-side game actions on the thread that owns this Handler's Looper. Any thread calls
 * setMessage with a numeric code in what and an int argument in arg1, and handleMessage later
 * dispatches that code to a method of the activity stored in GameInfo.mainActivity. No constructor
 * is declared, so the implicit no-argument Handler constructor binds the handler to the Looper of
 * the thread that creates it. All state the cases read or change is static in GameInfo (userId,
 * info_Cnt, country_Code, add_Free, toast_Msg), so those fields must be set before the matching
 * code is sent.
 */
package kr.co.zenderex.gg_1to50;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 쓰레드간의 통신을 담당하는 클래스
 */
public class ThreadHandler extends Handler {
    String packageName = null;
    int packageCount = 0;

    public void init(){
    }

    /**
     * Builds a Message from the code and the single int argument, then queues it. The boolean
     * returned by sendMessage is ignored, so a failed enqueue goes unnoticed. The work happens
     * later in handleMessage, not during this call.
     */
    public void setMessage(int what, int value1){
        System.out.println("setMessage 11");
        Message message = new Message();
        message.what = what;
        message.arg1 = value1;

        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        // switch문에서 실행할 기능지정
        switch(msg.what){
            case 29:
                // When arg1 is 1, the current info_Cnt is put into the notice request and then
                // decremented, so repeated calls walk downward. For example, info_Cnt 3 requests
                // no_num=3 and leaves 2 for the next call. Any other arg1 value passes null to
                // hide or clear the notice view.
                if ( msg.arg1 == 1 ){
                    GameInfo.mainActivity.webViewSetVisibility( GameInfo.mainActivity.webViewNotice, "http://gameweb.example:1180/notice/notice_view.asp?"+"gid="+"9"+"&uid="+GameInfo.userId+"&telco=g&no_num="+GameInfo.info_Cnt );
                    GameInfo.info_Cnt--;
                }else{
                    GameInfo.mainActivity.webViewSetVisibility( GameInfo.mainActivity.webViewNotice, null );
                }
                break;
            case 28:
                // Picks one of two registration pages depending on whether the display value of
                // country_Code equals 28. Either way, a browser-style ACTION_VIEW intent is
                // started from the main activity.
                if( GameInfo.country_Code.getDisplayValue()== 28){
                    GameInfo.mainActivity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://gameweb.example:1180/register/sin2015/register2.html")));
                }else{
                    GameInfo.mainActivity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://gameweb.example:1180/register/agreement.html")));
                }
                break;
            case 27:
                GameInfo.mainActivity.Dialog_Finish();
                break;
            case 26:
                GameInfo.mainActivity.DialogPopUp();
                break;
            case 25:
                GameInfo.mainActivity.toast_Show( GameInfo.toast_Msg );
                break;
            case 24:
                GameInfo.mainActivity.nickName_Set();
                break;
            case 23:
                GameInfo.mainActivity.accept_Invitation();
                break;
            case 22:
                GameInfo.mainActivity.see_Invitation();
                break;
            case 21:
                GameInfo.mainActivity.invite_Player();
                break;
            case 20:
                GameInfo.mainActivity.startGame(true);
                break;
            case 19:
                GameInfo.mainActivity.leaveRoom();
                break;
            case 18:
                GameInfo.mainActivity.broadcastScore();
                break;
            case 17:
                GameInfo.mainActivity.startQuickGame();
                break;
            case 16:
                GameInfo.mainActivity.resetGameVars();
                break;
            case 15:
                if ( msg.arg1 == 1) {
                    GameInfo.mainActivity.google_login();
                }else {
                    GameInfo.mainActivity.google_logout();

                }
                break;
            case 14:
                GameInfo.mainActivity.share_Score(msg.arg1);
                break;
            case 13:
                GameInfo.mainActivity.get_leaderBoard();
                break;
            case 12:
                GameInfo.mainActivity.get_achievement();
                break;
            case 11://mode값에 따라서 달라짐
                GameInfo.mainActivity.leaderBoard(msg.arg1);
                break;
            case 10:
                //적용해야 할 업적내용 표시
                GameInfo.mainActivity.achievement( msg.arg1 );
                break;
            case 9://main 전면 광고 업로드
                if (msg.arg1 == 1 ){
                    GameInfo.mainActivity.load_first_Ad();
                }else{
                    GameInfo.mainActivity.load_gameEnd_Ad();
                }
                break;
            case 8://하단 광고 insert
                if (msg.arg1 == 1 ){
                    //구매기능으로 추가구매한 제품이 없을 경우에만
                    if (GameInfo.add_Free.getDisplayValue() != 0) {
                        GameInfo.mainActivity.load_adView();
                    }
                }else{
                    GameInfo.mainActivity.destroy_adView();
                }
                break;
            case 0:
                GameInfo.mainActivity.getFriend_List();
                break;
            case 1:
                GameInfo.mainActivity.get_FriendPicture();
                break;
            case 2:
                GameInfo.mainActivity.set_Score();
                break;
            case 4:
                GameInfo.mainActivity.faceBook_Share();
                break;
            case 5:
                GameInfo.mainActivity.faceBook_Posting( msg.arg1 );
                break;
            case 6:
                GameInfo.mainActivity.faceBook_Login();
                break;
            case 7:
                GameInfo.mainActivity.faceBook_Logout();
                break;

            // Behaves like code 8, including the same add_Free gate, but loads the bottom ad view
            // instead. Its else branch calls the same destroy_adView as code 8.
            case 30:
                if (msg.arg1 == 1 ){
                    //구매기능으로 추가구매한 제품이 없을 경우에만
                    if (GameInfo.add_Free.getDisplayValue() != 0) {
                        GameInfo.mainActivity.load_BottomAdView();
                    }
                }else{
                    GameInfo.mainActivity.destroy_adView();
                }
                break;
            default:
                break;
        }
    }
}
