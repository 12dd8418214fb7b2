/*
 * Defines the Binder interface of a manager service that takes events, notifies clients, registers
 * and unregisters ITranAppmCallback listeners, and answers policy-version queries. Clients call
 * asInterface on the service's IBinder and get either the local Stub or a Proxy. Each Proxy method
 * writes the descriptor token and its arguments under a fixed code, then reads back the exception
 * marker and any result. Stub.onTransact maps the codes back: 1 sendEvent, 2 registerAppmCallback,
 * 3 unregisterAppmCallback, 4 getPolicyVersion, 5 notifyClient. Callbacks cross the boundary as
 * IBinder objects and are rewrapped with ITranAppmCallback.Stub.asInterface on the receiving side.
 */
package com.transsion.appm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITranAppmManager extends IInterface {
    void notifyClient(String type, String data) throws RemoteException;

    void registerAppmCallback(ITranAppmCallback callback) throws RemoteException;

    void sendEvent(String type, String data) throws RemoteException;

    void unregisterAppmCallback(ITranAppmCallback callback) throws RemoteException;

    String getPolicyVersion(String policyName) throws RemoteException;

    public static abstract class Stub extends Binder implements ITranAppmManager {
        public Stub() {
            // This descriptor is repeated as a literal in asInterface, onTransact and every Proxy
            // method, and all copies must stay identical or enforceInterface rejects the call.
            attachInterface(this, "com.transsion.appm.ITranAppmManager");
        }

        public static ITranAppmManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // For a binder in the same process this returns the Stub itself, so calls skip
            // parceling.
            IInterface localInterface = binder.queryLocalInterface("com.transsion.appm.ITranAppmManager");
            if (localInterface != null && localInterface instanceof ITranAppmManager)
                return (ITranAppmManager)localInterface;
            return new Proxy(binder);
        }

        public static ITranAppmManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * This follows the same one-shot rule as the callback's Stub: the first non-null value
         * wins, null returns false, and any call after a value is set throws.
         */
        public static boolean setDefaultImpl(ITranAppmManager impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public IBinder asBinder() {
            return this;
        }


        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each nested test peels off one code, and the handler after a closing brace belongs
            // to the code that test rejected. Code 5 is handled innermost, codes 4, 3 and 2 follow
            // outward, and code 1 is handled at the bottom.
            if (code != 1) {
                String policyVersion;
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                // 1598968902 is INTERFACE_TRANSACTION: reply with the descriptor
                                if (code != INTERFACE_TRANSACTION)
                                    return super.onTransact(code, data, reply, flags);
                                reply.writeString("com.transsion.appm.ITranAppmManager");
                                return true;
                            }
                            data.enforceInterface("com.transsion.appm.ITranAppmManager");
                            // Code 5 reads type, then data, the order Proxy.notifyClient writes
                            // them.
                            notifyClient(data.readString(), data.readString());
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface("com.transsion.appm.ITranAppmManager");
                        // For code 4 the result is written after writeNoException, the order in
                        // which Proxy.getPolicyVersion reads it back.
                        policyVersion = getPolicyVersion(data.readString());
                        reply.writeNoException();
                        reply.writeString(policyVersion);
                        return true;
                    }
                    data.enforceInterface("com.transsion.appm.ITranAppmManager");
                    // For code 3, readStrongBinder gives null when the Proxy sent a null callback,
                    // and asInterface then passes null on to unregisterAppmCallback.
                    unregisterAppmCallback(ITranAppmCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface("com.transsion.appm.ITranAppmManager");
                // For code 2 from another process, asInterface wraps the client's binder in an
                // ITranAppmCallback Proxy, so calls made on it travel back across processes.
                registerAppmCallback(ITranAppmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.transsion.appm.ITranAppmManager");
            // Code 1 reads the strings in the order Proxy.sendEvent writes them.
            sendEvent(data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements ITranAppmManager {
            /**
             * This local fallback is shared by all Proxy instances and used only when transact
             * returns false.
             */
            public static ITranAppmManager sDefaultImpl;


            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.transsion.appm.ITranAppmManager";
            }

            public void sendEvent(String type, String data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.transsion.appm.ITranAppmManager");
                    request.writeString(type);
                    request.writeString(data);
                    // Code 1 must match the sendEvent branch in onTransact, and flags 0 make the
                    // caller block until the service replies.
                    boolean status = this.mRemote.transact(1, request, reply, 0);
                    // A false result means the service did not handle the code, so a registered
                    // default implementation runs instead and no reply is read.
                    if (!status && ITranAppmManager.Stub.getDefaultImpl() != null) {
                        ITranAppmManager.Stub.getDefaultImpl().sendEvent(type, data);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public String getPolicyVersion(String policyName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.transsion.appm.ITranAppmManager");
                    data.writeString(policyName);
                    boolean status = this.mRemote.transact(4, data, reply, 0);
                    if (!status && ITranAppmManager.Stub.getDefaultImpl() != null) {
                        // The fallback's result is returned as is, and no reply is parsed.
                        result = ITranAppmManager.Stub.getDefaultImpl().getPolicyVersion(policyName);
                        return result;
                    }
                    // This must run before readString because it consumes the exception marker at
                    // the head of the reply and rethrows any remote exception.
                    reply.readException();
                    result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void notifyClient(String type, String data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.transsion.appm.ITranAppmManager");
                    request.writeString(type);
                    request.writeString(data);
                    // Code 5 matches the innermost branch of onTransact.
                    boolean status = this.mRemote.transact(5, request, reply, 0);
                    if (!status && ITranAppmManager.Stub.getDefaultImpl() != null) {
                        ITranAppmManager.Stub.getDefaultImpl().notifyClient(type, data);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void registerAppmCallback(ITranAppmCallback callback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.transsion.appm.ITranAppmManager");
                    // A null callback is sent as a null binder instead of failing here.
                    request.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 2 matches the registerAppmCallback branch of onTransact.
                    boolean status = this.mRemote.transact(2, request, reply, 0);
                    if (!status && ITranAppmManager.Stub.getDefaultImpl() != null) {
                        ITranAppmManager.Stub.getDefaultImpl().registerAppmCallback(callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void unregisterAppmCallback(ITranAppmCallback callback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.transsion.appm.ITranAppmManager");
                    request.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 3 matches the unregisterAppmCallback branch of onTransact.
                    boolean status = this.mRemote.transact(3, request, reply, 0);
                    if (!status && ITranAppmManager.Stub.getDefaultImpl() != null) {
                        ITranAppmManager.Stub.getDefaultImpl().unregisterAppmCallback(callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    // The parcels are recycled on every exit path, including the fallback return
                    // and any thrown exception.
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
