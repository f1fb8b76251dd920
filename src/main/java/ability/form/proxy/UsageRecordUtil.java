/*
 * Reports a form's use to the bundle manager through a raw binder transaction. Forms not yet
 * initialized that have a module name send bundle, module and an intent with form id, name and
 * dimension under the temp-form transaction code; all others send bundle and ability name under
 * the plain code. Both paths read an int error code from the reply and log failures, including
 * RemoteException, rather than rethrowing them.
 */
package ability.form.proxy;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.base.form.IntentWrapper;

import form.support.util.BmsBinderHolder;

public class UsageRecordUtil {
    private static final String DESCRIPTOR_NAME = "OHOS.AppExecFwk.IBundleMgr";
    private static final String TAG = "UseRecordUtil";
    /**
     * Transaction codes for the two request kinds; addUsageRecord chooses between them by the
     * form's initialized state and module name.
     */
    private static final int TRANSACT_ID = 81;
    private static final int TRANSACT_ID_FOR_TEMP_FORM = 88;
    private static final String KEY_FORMDIMENSION = "ohos.extra.param.key.formDimension";

    public static void addUsageRecord(Form form) {
        if (form == null) {
            Log.e(TAG, "addUsageRecord error, form is null");
            return;
        }
        if (!form.isInitialized() && !TextUtils.isEmpty(form.getModuleName())) {
            // Invalid forms return here without a log, unlike the other early returns.
            if (!Form.isValid(form)) {
                return;
            }
            IBinder bundleMgr = BmsBinderHolder.getBmsProxy();
            if (bundleMgr == null) {
                Log.e(TAG, "addUsageRecord getBmsProxy return null");
                return;
            }
            // Both parcels come from the pool and are recycled in the finally block, including on
            // the early return after a failed transact.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken(DESCRIPTOR_NAME);
                data.writeString(form.getBundleName());
                data.writeString(form.getModuleName());

                Intent intent = new Intent();
                intent.putExtra("ohos.extra.param.key.formIdentity", form.getFormId());
                intent.putExtra("ohos.extra.param.key.formName", form.getFormName());
                intent.putExtra(KEY_FORMDIMENSION, form.getDimension());
                IntentWrapper abilityIntent = new IntentWrapper(intent);
                // Marks the parcelable that follows as present
                data.writeInt(1);
                abilityIntent.writeToParcel(data, 0);

                // A false result ends the call before the reply is read.
                if (!bundleMgr.transact(TRANSACT_ID_FOR_TEMP_FORM, data, reply, 0)) {
                    Log.e(TAG, "addUsageRecord transact failed");
                    return;
                }
                // The reply starts with an int error code where 0 is success; any other value is
                // only logged.
                int errCode = reply.readInt();
                if (errCode != 0) {
                    Log.e(TAG, "addUsageRecord reply errCode:" + errCode);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "addUsageRecord occurs exception:" + e.getMessage());
            } finally {
                data.recycle();
                reply.recycle();
            }
        } else {
            String bundleName = form.getBundleName();
            String abilityName = form.getAbilityName();

            // Both names are needed for this request; a null or empty one returns before the
            // binder is fetched.
            if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
                Log.e(TAG, "addUsageRecord input param is invalid. ");
                return;
            }

            IBinder bundleMgr = BmsBinderHolder.getBmsProxy();
            if (bundleMgr == null) {
                Log.e(TAG, "addUsageRecord getBmsProxy return null");
                return;
            }

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken(DESCRIPTOR_NAME);
                data.writeString(bundleName);
                data.writeString(abilityName);
                if (!bundleMgr.transact(TRANSACT_ID, data, reply, 0)) {
                    Log.e(TAG, "addUsageRecord transact failed");
                    return;
                }
                int errCode = reply.readInt();
                if (errCode != 0) {
                    Log.e(TAG, "addUsageRecord reply errCode:" + errCode);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "addUsageRecord occurs exception:" + e.getMessage());
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
