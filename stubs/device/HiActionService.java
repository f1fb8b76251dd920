// Stand-in for the service of the device's system action app (com.huawei.hiaction, the action
// com.huawei.hiaction.common), which the app's action SDK (HiActionManager) binds at the start when
// the device has the app (-Dstart.apps=com.huawei.hiaction). It keeps the properties that it is
// given and answers them back; it has no message pipe (the push server is not here) and no
// downloadable modules, so it hands out neither.
package device;

import android.util.Log;

import com.huawei.hiaction.outer.IActionInterface$Stub;
import com.huawei.hiaction.outer.IResourceManagerInterface;
import com.huawei.hiaction.outer.MessagePipeImpl;

import java.util.HashMap;
import java.util.Map;

public class HiActionService extends IActionInterface$Stub {
    private final Map<String, String> properties = new HashMap<>();

    @Override
    public int setProperty(String key, String value) {
        properties.put(key, value);
        Log.i("HiActionService", "property kept: " + key + "=" + value);
        return 0;
    }

    @Override
    public String getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public MessagePipeImpl getMessageImpl() {
        return null;
    }

    @Override
    public IResourceManagerInterface getResourceManager() {
        return null;
    }
}
