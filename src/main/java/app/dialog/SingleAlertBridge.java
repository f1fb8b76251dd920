/*
 * Lets a local listener receive alert button clicks made in another process. getStub hands out a
 * binder stub whose positive and negative calls are forwarded to the listener given to the
 * constructor. The stub is created once per bridge, and it ignores calls while the listener is
 * null.
 */
package app.dialog;

import android.os.RemoteException;

import com.huawei.ixbeto.utildialog.ISingleAlertCallBack;

/**
 * 弹窗点击按钮事件监听
 */
public class SingleAlertBridge {
    private SingleAlertListener callBack;

    /**
     * 弹窗的点击响应
     */
    public interface SingleAlertListener {
        /**
         * 点击正面回调
         */
        void positiveBtnClick();

        /**
         * 点击负面回调
         */
        void negativeBtnClick();
    }

    /**
     * When invoked from another process, these methods run on a binder thread, not on the main
     * thread.
     */
    private final ISingleAlertCallBack.Stub stub = new ISingleAlertCallBack.Stub() {
        @Override
        public void positiveBtnClick() throws RemoteException {
            if (callBack != null) {
                callBack.positiveBtnClick();
            }
        }

        @Override
        public void negativeBtnClick() throws RemoteException {
            if (callBack != null) {
                callBack.negativeBtnClick();
            }
        }
    };

    /**
     * 构造函数
     *
     * @param callBack call back
     */
    public SingleAlertBridge(SingleAlertListener callBack) {
        this.callBack = callBack;
    }

    /**
     * getter
     *
     * @return ISingleAlertCallBack
     */
    public ISingleAlertCallBack.Stub getStub() {
        return stub;
    }
}
