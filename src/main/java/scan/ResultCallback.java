package scan;

import java.util.List;

/** Receives the scanner's results: one code, or the codes found in one picture. */
public interface ResultCallback {
    void onScanResult(ScanResult result);

    void onScanResults(List<ScanResult> results);
}
