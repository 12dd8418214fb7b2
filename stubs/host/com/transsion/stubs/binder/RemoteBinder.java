package com.transsion.stubs.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for another process's end of a binder, which the host has not: it hands each
 * transaction on to the binder it stands for, as the binder driver would, but offers no local
 * interface, so an interface's Stub.asInterface wraps it in that interface's Proxy.
 */
public class RemoteBinder extends Binder {
    private final IBinder mTarget;

    public RemoteBinder(IBinder target) {
        mTarget = target;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return mTarget.transact(code, data, reply, flags);
    }
}
