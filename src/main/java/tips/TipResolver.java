/*
 * Maps a face detection code to a string resource: two codes get the too-dark and too-bright tips,
 * and every other code gets the general tip.
 */
package tips;

import com.kredit.cantik.dana.R;

// 人脸检测提示码 -> 提示文字
public class TipResolver {

    public static int getTipRes(int code) {
        switch (code) {
            case 2004:
                return R.string.face_tip_too_dark;
            case 2005:
                return R.string.face_tip_too_bright;
            default:
                return R.string.pg_face_tips;
        }
    }
}
