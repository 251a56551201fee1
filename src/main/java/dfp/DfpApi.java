package dfp;

/** The device-fingerprint SDK as DfpProvider hands it out; callers use DfpManager. */
public interface DfpApi {
}
