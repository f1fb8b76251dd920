/*
 * Declares the callbacks a form client receives, for forms added, updated, deleted, sent as an
 * intent, or failing. The Stub decodes incoming binder transactions and calls those methods, which
 * a subclass implements. Codes 1 to 10 use this interface's descriptor and Form.CREATOR, and codes
 * 3681 to 3690 use the host descriptor and Form.CREATOR_HOST. In each handled case the descriptor
 * is checked first, then the arguments are read in a fixed order and the callback runs before the
 * reply is written.
 */
package com.huawei.ohos.localability;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.android.os.TraceEx;
import com.huawei.ohos.localability.base.form.IntentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IFormClient class.
 */
public interface IFormClient extends IInterface {
    /**
     * form client add.
     *
     * @param form form
     * @throws RemoteException define RemoteException
     */
    void onFormAdd(Form form) throws RemoteException;

    /**
     * form client update.
     *
     * @param form form
     * @throws RemoteException define RemoteException
     */
    void onFormUpdate(Form form) throws RemoteException;

    /**
     * form client delete.
     *
     * @param formId formId
     * @throws RemoteException define RemoteException
     */
    void onFormsDeleted(List<Long> formId) throws RemoteException;

    /**
     * form client intent.
     *
     * @param want Intent
     */
    void onFormIntent(Intent want, int type) throws RemoteException;

    /**
     * form client error.
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onFormError(int errorCode, String errorMsg);

    /**
     * local form client code
     */
    abstract class Stub extends Binder implements IFormClient {
        /**
         * Log tag for transactions that no handler accepts.
         */
        private static final String TAG = "IFormClient.Stub";

        private static final String DESCRIPTOR = "com.huawei.ohos.localability.IFormClient";
        private static final String HOST_DESCRIPTOR = "ohos.appexecfwk.FormHost";

        /**
         * The count of deleted ids must be greater than MIN_LEN and no more than MAX_LEN, so 1 to
         * 256.
         */
        private static final int MIN_LEN = 0;
        private static final int MAX_LEN = 256;

        /**
         * Registers this stub under DESCRIPTOR so a same-process queryLocalInterface call returns
         * it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Sends each code to a handler by range: code 3 goes to the callback handler and 3684
            // to the manager handler. INTERFACE_TRANSACTION returns the descriptor, and anything
            // else is logged and passed to Binder.
            if (code > 0 && code <= 10) {
                return onTransactFormCallback(code, data, reply, flags);
            } else if (code > 3680 && code <= 3690) {
                return onTransactFormManager(code, data, reply, flags);
            } else if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                Log.e(TAG, "form callback onTransact message, unsupported message code: " + code);
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * result stays -1 unless a case matches; codes 5 to 10 have no case, so they are logged
         * and passed to Binder.
         */
        private boolean onTransactFormCallback(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result = -1;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    Form form = null;
                    // A leading nonzero int marks a Form as present; 0 makes onFormAdd receive
                    // null.
                    if (data.readInt() != 0) {
                        try {
                            // Parsing is wrapped in a trace section, and the finally block ends it
                            // even if reading throws.
                            TraceEx.traceBegin(TraceEx.getTraceTagView(), "createFormFromParcel");
                            form = Form.CREATOR.createFromParcel(data);
                        } finally {
                            TraceEx.traceEnd(TraceEx.getTraceTagView());
                        }
                    }
                    onFormAdd(form);
                    reply.writeNoException();
                    result = 0;
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    Form updateForm = null;
                    if (data.readInt() != 0) {
                        updateForm = Form.CREATOR.createFromParcel(data);
                    }
                    onFormUpdate(updateForm);
                    reply.writeNoException();
                    result = 0;
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // When the count is outside 1 to 256, no ids are read and onFormsDeleted
                    // receives null, e.g. for a count of 0 or 300.
                    int len = data.readInt();
                    List<Long> formId = null;
                    if (len > MIN_LEN && len <= MAX_LEN) {
                        formId = new ArrayList<Long>(len);
                        for (int i = 0; i < len; i++) {
                            formId.add(data.readLong());
                        }
                    }

                    onFormsDeleted(formId);
                    reply.writeNoException();
                    result = 0;
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    Intent want = new Intent();
                    Bundle info = data.readBundle();
                    // A missing or wrongly typed entry becomes "" or 0, so a bundle with no
                    // BUNDLE_NAME still builds a component with an empty package. With no bundle
                    // at all, the Intent stays empty.
                    if (info != null) {
                        Object objOne = info.get("BUNDLE_NAME");
                        String bundleName = (objOne instanceof String) ? (String) objOne : "";
                        Object objTwo = info.get("ABILITY_NAME");
                        String abilityName = (objTwo instanceof String) ? (String) objTwo : "";
                        Object objThree = info.get("MODULE_NAME");
                        String moduleName = (objThree instanceof String) ? (String) objThree : "";
                        Object objFour = info.get("FORM_NAME");
                        String formName = (objFour instanceof String) ? (String) objFour : "";
                        Object objFive = info.get("DIMENSION");
                        int dimension = (objFive instanceof Integer) ? (int) objFive : 0;
                        ComponentName component = new ComponentName(bundleName, abilityName);
                        want.setComponent(component);
                        want.putExtra("ohos.extra.param.key.module_name", moduleName);
                        want.putExtra("ohos.extra.param.key.form_name", formName);
                        want.putExtra("ohos.extra.param.key.form_dimension", dimension);
                    }
                    // The type int follows the bundle, so it must be read after it.
                    int type = data.readInt();
                    onFormIntent(want, type);
                    reply.writeNoException();
                    result = 0;
                    break;
                default:
                    break;
            }

            if (result != -1) {
                return true;
            }

            Log.e(TAG, "form callback onTransact message, unsupported message code: " + code);
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Handles host-side codes using HOST_DESCRIPTOR and the CREATOR_HOST layout; 3683, 3685
         * and 3687 to 3690 have no case and go to Binder.
         */
        private boolean onTransactFormManager(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result = -1;
            switch (code) {
                case 3681:
                    data.enforceInterface(HOST_DESCRIPTOR);
                    Form form = null;
                    if (data.readInt() != 0) {
                        form = Form.CREATOR_HOST.createFromParcel(data);
                    }
                    // Forms that arrive through this path are marked visible before the callback
                    // sees them.
                    if (form != null) {
                        form.setVisible(true);
                    }
                    onFormAdd(form);
                    reply.writeNoException();
                    result = 0;
                    break;
                case 3682:
                    data.enforceInterface(HOST_DESCRIPTOR);
                    Form updateForm = null;
                    if (data.readInt() != 0) {
                        updateForm = Form.CREATOR_HOST.createFromParcel(data);
                    }
                    if (updateForm != null) {
                        updateForm.setVisible(true);
                    }
                    onFormUpdate(updateForm);
                    reply.writeNoException();
                    result = 0;
                    break;
                case 3684:
                    data.enforceInterface(HOST_DESCRIPTOR);
                    // Here the type comes before the presence marker, the reverse of the order
                    // used for code 4.
                    int type = data.readInt();
                    // When the marker is 0, no callback is made and no reply status is written,
                    // yet the transaction still counts as handled.
                    if (data.readInt() != 0) {
                        IntentInfo info = IntentInfo.CREATOR.createFromParcel(data);
                        Intent want = info.getIntent();
                        onFormIntent(want, type);
                        reply.writeNoException();
                    }
                    result = 0;
                    break;
                case 3686:
                    data.enforceInterface(HOST_DESCRIPTOR);
                    // The error code is read first and then the message.
                    int errorCode = data.readInt();
                    String errorMsg = data.readString();
                    onFormError(errorCode, errorMsg);
                    reply.writeNoException();
                    result = 0;
                    break;
                default:
                    break;
            }
            if (result != -1) {
                return true;
            }

            Log.e(TAG, "form callback onTransact message, unsupported message code: " + code);
            return super.onTransact(code, data, reply, flags);
        }
    }
}
