package athena.sdk.core.log;

/**
 * The Athena SDK's log under the name its core classes import: the same logger as
 * {@link lib.track.base.log.AthenaLog}.
 */
public class AthenaLog {
    public static final lib.track.base.log.AthenaLog.Logger logger = lib.track.base.log.AthenaLog.logger;
}
