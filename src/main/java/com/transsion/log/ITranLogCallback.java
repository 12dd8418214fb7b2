/*
 * Defines a Binder interface with one call, onTidChange, which takes no arguments and is sent
 * one-way. Stub is the receiving side: a subclass implements onTidChange, and onTransact routes
 * incoming calls to it. Proxy is the sending side and wraps a remote IBinder. asInterface returns
 * the local object when the binder lives in the same process and a Proxy otherwise. A process-wide
 * default implementation, registered once, gets the call when the remote transact returns false.
 */
package com.transsion.log;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITranLogCallback extends IInterface {
    public abstract void onTidChange() throws RemoteException;

    public static abstract class Stub extends Binder implements ITranLogCallback {
        private static final String DESCRIPTOR = "com.transsion.log.ITranLogCallback";
        static final int TRANSACTION_onTidChange = 1;

        public static ITranLogCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once the slot is filled, every later call throws, even with null. Before that, null
         * returns false and changes nothing.
         */
        public static boolean setDefaultImpl(ITranLogCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITranLogCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder created in this process returns its attached Stub here, so the call skips
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ITranLogCallback)) {
                return new Proxy(obj);
            }
            return (ITranLogCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onTidChange) {
                // Throws unless the parcel starts with the token Proxy writes first.
                data.enforceInterface(DESCRIPTOR);
                onTidChange();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements ITranLogCallback {
            public static ITranLogCallback sDefaultImpl;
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

            public void onTidChange() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply parcel means the caller does not wait for the
                    // receiver to run.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onTidChange, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTidChange();
                    }
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
