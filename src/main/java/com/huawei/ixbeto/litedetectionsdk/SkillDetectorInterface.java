/*
 * Defines a binder IPC contract for a skill detection service. Callers pass images, screen
 * requests, package names and SkillInfo lists, and get back SkillDetectResult objects, flags and
 * an int. Stub runs in the serving process: onTransact unpacks each incoming Parcel and calls the
 * matching abstract method. Proxy runs in the client: it packs arguments into a Parcel, sends it
 * through mRemote.transact and unpacks the reply. Both sides rely on the same interface token, the
 * same transaction numbers and the same field order in every Parcel, and Proxy hands unhandled
 * codes to a process-wide fallback set once through Stub.setDefaultImpl.
 */
package com.huawei.ixbeto.litedetectionsdk;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult;
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo;

import java.util.List;

/**
 * Every method declares RemoteException because a call through Proxy crosses a process boundary,
 * and the remote side may fail or die before it replies.
 */
public interface SkillDetectorInterface extends IInterface {

    /**
     * Interface token written first into every request and checked by enforceInterface before any
     * argument is read. Stub and Proxy repeat it as a literal, so all copies must stay identical
     * or every call is rejected.
     */
    String DESCRIPTOR = "com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface";

    /**
     * Returns nothing, yet the call still waits for the reply, so an exception thrown by the
     * service reaches the caller. The attachment may be null and travels behind a presence flag.
     */
    void recognizeInBrowser(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList) throws RemoteException;
    
    void recognize(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList) throws RemoteException;

    /**
     * May return null, which the reply signals with a 0 flag; both uri and bundle may also be null
     * on the way in.
     */
    SkillDetectResult detectImage(Uri uri, Bundle bundle) throws RemoteException;

    SkillDetectResult detectImageInBrowser(Uri uri, Bundle bundle) throws RemoteException;

    /**
     * Takes no arguments, so the request holds only the interface token.
     */
    SkillDetectResult detectScreen() throws RemoteException;

    /**
     * The int is passed through unchanged; neither side enforces a range.
     */
    int getModeVersion() throws RemoteException;

    boolean isAgreedIxbeToTerms() throws RemoteException;

    boolean isShowBubble() throws RemoteException;

    void recognizeExtra(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList, Bundle bundle) throws RemoteException;

    /**
     * The boolean travels as int 1 or 0, and the receiver treats any nonzero value as true.
     */
    void setShowBubbleState(boolean isShowBubble) throws RemoteException;

    abstract class Stub extends Binder implements SkillDetectorInterface {

        /**
         * Transaction codes, one per method. onTransact switches on the same numbers written as
         * literals, so a number changed here must change there too. Both processes must use the
         * same table, or calls land on the wrong method.
         */
        public static final int TRANSACTION_detectImage = 2;

        public static final int TRANSACTION_detectImageInBrowser = 9;

        public static final int TRANSACTION_detectScreen = 1;

        public static final int TRANSACTION_getModeVersion = 4;

        public static final int TRANSACTION_isAgreedIxbeToTerms = 8;

        public static final int TRANSACTION_isShowBubble = 5;

        public static final int TRANSACTION_recognize = 3;

        public static final int TRANSACTION_recognizeExtra = 7;

        public static final int TRANSACTION_recognizeInBrowser = 10;

        public static final int TRANSACTION_setShowBubbleState = 6;

        /**
         * Registers this object as the local implementation for the token. That is what lets
         * asInterface in the same process find it through queryLocalInterface and skip
         * marshalling.
         */
        public Stub() {
            attachInterface(this, "com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
        }

        /**
         * Returns null for a null binder. When the binder lives in this process,
         * queryLocalInterface yields the Stub itself, which is returned directly. Otherwise, or if
         * the local object is of another type, the binder is wrapped in a new Proxy, so every call
         * on the result goes through Parcels.
         */
        public static SkillDetectorInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
            return (localInterface == null || !(localInterface instanceof SkillDetectorInterface)) ? new Proxy(binder) : (SkillDetectorInterface) localInterface;
        }

        /**
         * Reads the fallback stored on Proxy, which stays null until setDefaultImpl succeeds.
         */
        public static SkillDetectorInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * One-shot setter: a call after a successful one throws IllegalStateException. A null
         * argument returns false and leaves the slot empty, so a later non-null call still
         * succeeds.
         */
        public static boolean setDefaultImpl(SkillDetectorInterface skillDetectorInterface) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (skillDetectorInterface == null) {
                return false;
            }
            Proxy.sDefaultImpl = skillDetectorInterface;
            return true;
        }

        /**
         * A Stub is its own binder, unlike Proxy, which returns the remote binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Every case reads arguments in exactly the order the matching Proxy method wrote them and
         * returns true to mark the code as handled. Unknown codes go to Binder's own handling,
         * which returns false for them, and that false is what sends Proxy to the default
         * implementation.
         */
        @Override 
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered with the token alone, with no token check and no
            // exception header.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                return true;
            }
            // These locals are shared across cases, but each case returns before another could see
            // a value set here. Cases 3 and 10 use attachmentInfo, and case 7 uses extra.
            SkillInfo attachmentInfo = null;
            Bundle extra = null;
            switch (code) {
                case 1:
                    // Throws SecurityException if the request does not start with the expected
                    // token, before any argument is read.
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    SkillDetectResult screenResult = detectScreen();
                    // The exception header goes first because Proxy calls readException before
                    // reading anything else.
                    reply.writeNoException();
                    // The result is sent as a flag followed by the object: 1 and then the fields,
                    // or just 0 for null. The writeToParcel flag 1 marks it as a return value.
                    if (screenResult != null) {
                        reply.writeInt(1);
                        screenResult.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case 2:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    // Java evaluates arguments left to right, so the uri flag and body are read
                    // before the bundle flag, matching the order Proxy wrote them. Each 0 flag
                    // yields null.
                    SkillDetectResult imageResult = detectImage(data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (imageResult != null) {
                        reply.writeInt(1);
                        imageResult.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case 3:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    String recognizePackage = data.readString();
                    if (data.readInt() != 0) {
                        // Read only when the flag is nonzero, because with flag 0 the parcelable
                        // body was never written.
                        attachmentInfo = SkillInfo.CREATOR.createFromParcel(data);
                    }
                    // The list is read after the attachment; a list written as null comes back as
                    // null rather than empty.
                    recognize(recognizePackage, attachmentInfo, data.createTypedArrayList(SkillInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    int modeVersion = getModeVersion();
                    reply.writeNoException();
                    // Written after the exception header, so Proxy reads it only once
                    // readException passes.
                    reply.writeInt(modeVersion);
                    return true;
                case 5:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    boolean showBubble = isShowBubble();
                    reply.writeNoException();
                    // The boolean crosses as int 1 or 0.
                    reply.writeInt(showBubble ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    // Any nonzero int becomes true.
                    setShowBubbleState(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    String extraPackage = data.readString();
                    SkillInfo extraAttachmentInfo = data.readInt() != 0 ? SkillInfo.CREATOR.createFromParcel(data) : null;
                    List<SkillInfo> skillInfoList = data.createTypedArrayList(SkillInfo.CREATOR);
                    // The bundle comes last, after the list, because Proxy.recognizeExtra writes
                    // it last. Reading it earlier would consume list bytes as a flag.
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    }
                    recognizeExtra(extraPackage, extraAttachmentInfo, skillInfoList, extra);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    boolean agreedTerms = isAgreedIxbeToTerms();
                    reply.writeNoException();
                    reply.writeInt(agreedTerms ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    // Same layout as case 2; only the code and the target method differ.
                    SkillDetectResult browserImageResult = detectImageInBrowser(data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (browserImageResult != null) {
                        reply.writeInt(1);
                        browserImageResult.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case TRANSACTION_recognizeInBrowser /* 10 */:
                    data.enforceInterface("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    String browserPackage = data.readString();
                    if (data.readInt() != 0) {
                        attachmentInfo = SkillInfo.CREATOR.createFromParcel(data);
                    }
                    // Same layout as case 3; only the target method differs.
                    recognizeInBrowser(browserPackage, attachmentInfo, data.createTypedArrayList(SkillInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder, which answers standard system codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: it holds the remote binder and turns each method into one synchronous
         * transact call with flags 0, so the caller's thread blocks until the reply arrives.
         */
        public static class Proxy implements SkillDetectorInterface {
            /**
             * Process-wide fallback used when the remote side returns false from transact. It is
             * shared by every Proxy instance and set through Stub.setDefaultImpl.
             */
            public static SkillDetectorInterface sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void recognizeInBrowser(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList) throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, so they go
                // back even when transact or readException throws. Neither may be touched after
                // that.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    // Write order is token, package string, attachment flag and body, then the
                    // list; case 10 in onTransact reads in the same order.
                    data.writeString(customerPackage);
                    if (attachmentInfo != null) {
                        data.writeInt(1);
                        // Flag 0 in writeToParcel marks an argument rather than a return value.
                        attachmentInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeTypedList(skillInfoList);
                    // If the remote handled the code, or no fallback exists, the reply is checked
                    // and any service-side exception is rethrown here. Only when transact returns
                    // false and a fallback is set does the call go to the fallback, with the
                    // original arguments.
                    if (this.mRemote.transact(Stub.TRANSACTION_recognizeInBrowser, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().recognizeInBrowser(customerPackage, attachmentInfo, skillInfoList);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recognize(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    data.writeString(customerPackage);
                    if (attachmentInfo != null) {
                        data.writeInt(1);
                        attachmentInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeTypedList(skillInfoList);
                    if (this.mRemote.transact(Stub.TRANSACTION_recognize, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().recognize(customerPackage, attachmentInfo, skillInfoList);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SkillDetectResult detectImage(Uri uri, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null when the reply flag is 0, so the caller gets null just as the service
                // returned it.
                SkillDetectResult result = null;
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If transact returns false and a fallback is set, the fallback's result is
                    // returned and the reply is never read. In every other case readException runs
                    // first and may throw.
                    if (!this.mRemote.transact(Stub.TRANSACTION_detectImage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detectImage(uri, extra);
                    }
                    reply.readException();
                    // Presence flag written by onTransact: a nonzero value means a result body
                    // follows.
                    if (reply.readInt() != 0) {
                        result = SkillDetectResult.CREATOR.createFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SkillDetectResult detectImageInBrowser(Uri uri, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SkillDetectResult result = null;
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same flow as detectImage, using its own code 9.
                    if (!this.mRemote.transact(Stub.TRANSACTION_detectImageInBrowser, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detectImageInBrowser(uri, extra);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = SkillDetectResult.CREATOR.createFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SkillDetectResult detectScreen() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SkillDetectResult result = null;
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    // The request holds only the token, matching case 1.
                    if (!this.mRemote.transact(Stub.TRANSACTION_detectScreen, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detectScreen();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = SkillDetectResult.CREATOR.createFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getModeVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getModeVersion, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getModeVersion();
                    }
                    reply.readException();
                    // The value is read only after readException, matching the order in which case
                    // 4 wrote it.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAgreedIxbeToTerms() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isAgreedIxbeToTerms, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isAgreedIxbeToTerms();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShowBubble() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isShowBubble, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isShowBubble();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recognizeExtra(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    data.writeString(customerPackage);
                    if (attachmentInfo != null) {
                        data.writeInt(1);
                        attachmentInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The bundle is written after the list, matching the read order of case 7.
                    data.writeTypedList(skillInfoList);
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same routing rule as recognizeInBrowser: a handled call, or one with no
                    // fallback, only checks the reply for an exception.
                    if (this.mRemote.transact(Stub.TRANSACTION_recognizeExtra, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().recognizeExtra(customerPackage, attachmentInfo, skillInfoList, extra);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setShowBubbleState(boolean isShowBubble) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface");
                    // true becomes 1 and false becomes 0; case 6 reads any nonzero value as true.
                    data.writeInt(isShowBubble ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setShowBubbleState, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setShowBubbleState(isShowBubble);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: every query returns null, 0 or false, and every action does nothing.
     * That makes it fit as the fallback passed to Stub.setDefaultImpl, and asBinder returning null
     * means no binder backs it.
     */
    class Default implements SkillDetectorInterface {
        @Override
        public IBinder asBinder() {
            // Null here means there is no binder to pass to another process.
            return null;
        }

        @Override
        public SkillDetectResult detectImage(Uri uri, Bundle extra) throws RemoteException {
            return null;
        }

        @Override
        public SkillDetectResult detectImageInBrowser(Uri uri, Bundle extra) throws RemoteException {
            return null;
        }

        @Override
        public SkillDetectResult detectScreen() throws RemoteException {
            return null;
        }

        @Override
        public int getModeVersion() throws RemoteException {
            // A zero version, which callers cannot tell apart from a service that reports 0.
            return 0;
        }

        @Override 
        public boolean isAgreedIxbeToTerms() throws RemoteException {
            return false;
        }

        @Override
        public boolean isShowBubble() throws RemoteException {
            return false;
        }

        @Override
        public void recognizeExtra(String customerPackage, SkillInfo attachmentInfo, List<SkillInfo> skillInfoList, Bundle extra) throws RemoteException {
        }

        @Override 
        public void setShowBubbleState(boolean isShowBubble) throws RemoteException {
        }

        @Override
        public void recognizeInBrowser(
                String customerPackage, 
                SkillInfo attachmentInfo, 
                List<SkillInfo> skillInfoList) throws RemoteException {
        }

        @Override
        public void recognize(
                String customerPackage,
                SkillInfo attachmentInfo,
                List<SkillInfo> skillInfoList) throws RemoteException {
        }
    }
}
