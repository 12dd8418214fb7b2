/*
 * Defines a Binder callback, onUpdate, that reports a property, a success flag and a message, and
 * is sent one-way. Stub is the receiving side: onTransact reads the arguments back in the order
 * Proxy wrote them and passes them to the subclass's onUpdate. Proxy wraps a remote IBinder and
 * parcels the three arguments. asInterface returns the local Stub in the same process and a Proxy
 * elsewhere. When transact returns false, the call goes to a process-wide default implementation,
 * if one was registered through setDefaultImpl.
 */
package com.transsion.log.cloudengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudEngineCallback extends IInterface {
    public abstract void onUpdate(String property, boolean success, String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements ICloudEngineCallback {
        private static final String DESCRIPTOR = "com.transsion.log.cloudengine.ICloudEngineCallback";
        static final int TRANSACTION_onUpdate = 1;

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onUpdate) {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates these reads left to right, which matches the order Proxy writes
                // them: string, int, string. The boolean travels as an int, so any nonzero value
                // reads as true.
                onUpdate(data.readString(), data.readInt() != 0, data.readString());
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static ICloudEngineCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ICloudEngineCallback impl) {
            // The default can be set only once: after that, every call throws, even with null.
            // Before that, null returns false and leaves the slot empty.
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

        public static ICloudEngineCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process yields the Stub itself. A foreign binder, or one whose
            // local interface has another type, is wrapped in a Proxy.
            if (iin == null || !(iin instanceof ICloudEngineCallback)) {
                return new Proxy(obj);
            }
            return (ICloudEngineCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ICloudEngineCallback {
            public static ICloudEngineCallback sDefaultImpl;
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

            public void onUpdate(String property, boolean success, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(property);
                    // Written as 1 or 0; the Stub side turns it back into a boolean with != 0.
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(msg);
                    // One-way with a null reply, so nothing comes back and the caller does not
                    // wait for onUpdate to run.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onUpdate, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The default implementation gets the same arguments directly, with no
                        // parceling.
                        Stub.getDefaultImpl().onUpdate(property, success, msg);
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
