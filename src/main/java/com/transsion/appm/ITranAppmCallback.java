/*
 * Defines a Binder callback that carries two strings, type and data, from one process to another.
 * A receiver subclasses Stub and implements onAppmCallback. A sender wraps the receiver's IBinder
 * with asInterface and gets either the local object itself or a Proxy. Proxy writes the descriptor
 * token and both strings into a Parcel under code 1, and Stub.onTransact checks the token and
 * reads the strings back in the same order.
 */
package com.transsion.appm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITranAppmCallback extends IInterface {
    void onAppmCallback(String type, String data) throws RemoteException;

    public static abstract class Stub extends Binder implements ITranAppmCallback {
        /**
         * Proxy writes this token first and enforceInterface checks it in onTransact, so both
         * sides must hold the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.transsion.appm.ITranAppmCallback";

        /**
         * Proxy sends this code and onTransact dispatches on it, so the two must agree.
         */
        static final int TRANSACTION_onAppmCallback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITranAppmCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // In the same process this returns the Stub itself, so calls go straight to it with no
            // parceling.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof ITranAppmCallback)
                return (ITranAppmCallback)localInterface;
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onAppmCallback) {
                // 1598968902 is INTERFACE_TRANSACTION: reply with the descriptor
                if (code != INTERFACE_TRANSACTION)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The strings are read type first, then data, the order Proxy writes them.
            onAppmCallback(data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements ITranAppmCallback {
            /**
             * This fallback is used only when transact reports that the remote did not handle the
             * code.
             */
            public static ITranAppmCallback sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onAppmCallback(String type, String data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(type);
                    request.writeString(data);
                    // Flags 0 make this a two-way call, so the caller blocks until the remote
                    // returns.
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_onAppmCallback, request, reply, 0);
                    // transact returns false when the remote's onTransact did not recognise the
                    // code; a registered default implementation then handles the call locally.
                    if (!status && ITranAppmCallback.Stub.getDefaultImpl() != null) {
                        ITranAppmCallback.Stub.getDefaultImpl().onAppmCallback(type, data);
                        return;
                    }
                    // This reads the marker written by writeNoException and rethrows any exception
                    // the remote recorded instead.
                    reply.readException();
                    return;
                } finally {
                    // Both parcels go back to the pool on every path, even when transact or
                    // readException throws.
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is taken and null returns false. Once a value is
         * set, any later call throws, even a call with null.
         */
        public static boolean setDefaultImpl(ITranAppmCallback impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static ITranAppmCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
