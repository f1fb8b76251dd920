/*
 * Chooses the pair of drawable resource IDs that matches the current screen type.
 */
package app.setup.settings;

import android.content.Context;

import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

public class OobeImageUtil {
    public static int[] getImageResIds(Context context) {
        int[] oobeImageId = {R.drawable.ixbeto_oobe_image_03, R.drawable.ixbeto_oobe_image_04};
        int[] oobeImageIdForPad = {R.drawable.ixbeto_oobe_image_03_pad, R.drawable.ixbeto_oobe_image_04_pad};
        int[] oobeImageIdForDxd =
                {R.drawable.ixbeto_oobe_image_03_dxd, R.drawable.ixbeto_oobe_image_04_dxd};
        // The pad check comes first, so a pad that is also wide gets the pad pair. Wide screens
        // that are not pads get the _dxd pair, and all other devices get the default pair.
        if (ScreenUtil.isPad()) {
            return oobeImageIdForPad;
        } else  {
            if (ScreenUtil.isWideScreen(context)){
                return  oobeImageIdForDxd;
            }
            return  oobeImageId;
        }
    }
}
