package com.transsion.trancare;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Reaches transsion.log.Athena only through reflection. If that class cannot be loaded, every log
 * call does nothing and every isEnable call returns false.
 */
public class Athena {
    /**
     * Created eagerly when the class loads, so the lookup happens once per process.
     */
    public static final Athena ourInstance = new Athena();
    public static Class sAthenaClass;

    public static Athena getInstance() {
        return ourInstance;
    }

    private Athena() {
        Log.d("Trancare","1.0.7");
        sAthenaClass = getAthenaService();
    }

    /**
     * Caches the class in sAthenaClass. Any Exception yields null and the lookup is not retried.
     * Errors thrown during loading are not caught here.
     */
    private static Class<?> getAthenaService() {
        try {
            if (null == sAthenaClass) {
                sAthenaClass = Class.forName("transsion.log.Athena");
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
            return null;
        }
        return sAthenaClass;
    }

    public void log(int eventId, String paramName) {
        try {
            if (null != sAthenaClass) {
                // The method is looked up on every call and invoked with a null receiver, so the
                // target must be static. getDeclaredMethod matches the exact parameter types, so
                // the int and long overloads reach different target methods.
                sAthenaClass.getDeclaredMethod("log", int.class, String.class)
                        .invoke(null, eventId, paramName);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }

    public void log(long eventId, String paramName) {
        try {
            if (null != sAthenaClass) {
                sAthenaClass.getDeclaredMethod("log", long.class, String.class)
                        .invoke(null, eventId, paramName);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }

    public void log(int eventId, String paramName, int len, Bundle bundle) {
        try {
            if (null != sAthenaClass) {
                sAthenaClass.getDeclaredMethod("log", int.class, String.class, int.class, Bundle.class)
                        .invoke(null, eventId, paramName, len, bundle);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }

    public void log(long eventId, String paramName, int len, Bundle bundle) {
        try {
            if (null != sAthenaClass) {
                sAthenaClass.getDeclaredMethod("log", long.class, String.class, int.class, Bundle.class)
                        .invoke(null, eventId, paramName, len, bundle);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }

    public void log(int eventId, String paramName, int arrayLen, ArrayList<Bundle> bundle, Bundle common) {
        try {
            if (null != sAthenaClass) {
                sAthenaClass.getDeclaredMethod("log", int.class, String.class, int.class, ArrayList.class, Bundle.class)
                        .invoke(null, eventId, paramName, arrayLen, bundle, common);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }

    public void log(long eventId, String paramName, int arrayLen, ArrayList<Bundle> bundle, Bundle common) {
        try {
            if (null != sAthenaClass) {
                sAthenaClass.getDeclaredMethod("log", long.class, String.class, int.class, ArrayList.class, Bundle.class)
                        .invoke(null, eventId, paramName, arrayLen, bundle, common);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }

    /**
     * Returns false when the class or method is missing or invoke throws. That includes a null
     * result, whose unboxing throws and is caught.
     */
    public boolean isEnable(int eventId) {
        boolean ret = false;
        try {
            if (null != sAthenaClass) {
                ret = (boolean) sAthenaClass.getDeclaredMethod("isEnable", int.class)
                        .invoke(null, eventId);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
        return ret;
    }

    /**
     * Follows the same fallback as isEnable: false on any failure.
     */
    public boolean isEnableWithoutUserExp(int eventId) {
        boolean ret = false;
        try {
            if (null != sAthenaClass) {
                ret = (boolean) sAthenaClass.getDeclaredMethod("isEnableWithoutUserExp", int.class)
                        .invoke(null, eventId);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
        return ret;
    }

    public boolean isEnable(long eventId) {
        boolean ret = false;
        try {
            if (null != sAthenaClass) {
                ret = (boolean) sAthenaClass.getDeclaredMethod("isEnable", long.class)
                        .invoke(null, eventId);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
        return ret;
    }

    public boolean isEnableWithoutUserExp(long eventId) {
        boolean ret = false;
        try {
            if (null != sAthenaClass) {
                ret = (boolean) sAthenaClass.getDeclaredMethod("isEnableWithoutUserExp", long.class)
                        .invoke(null, eventId);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
        return ret;
    }

    /**
     * Forwards pid unchanged. Failures are swallowed like the log calls.
     */
    public void appRequest(int pid) {
        try {
            if (null != sAthenaClass) {
                sAthenaClass.getDeclaredMethod("appRequest", int.class)
                        .invoke(null, pid);
            }
        } catch (Exception e) {
            // don't output any abnormal information to ensure
            // that any exception can't impact user experience
        }
    }
}
