/*
 * Mutable settings read by DalroMexController: reference chooses whether width comes from the
 * window or a component, adapter is copied onto the chosen BreakPoint, gridOps are the candidates
 * scanned in list order, and listeners receive the chosen op.
 */
package dalromex;

import app.util2.GridOp;

import java.util.ArrayList;

public final class ResponsiveState {
    
    /**
     * View id that DalroMexController looks up when reference is "component".
     */
    public int index;
    
    public String adapter = "spring";
    
    public String reference = "window";
    
    public final ArrayList gridOps = new ArrayList();
    
    public final ArrayList listeners = new ArrayList();
    
    /**
     * Null ops are skipped without using up a number, so ops A, null, B print as gridOp0 and
     * gridOp1, each on its own line.
     */
    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("DalroMex{");
        
        int i = 0;
        for (GridOp gridOp : (ArrayList<GridOp>) gridOps) {
            if (gridOp == null)
                continue;
            stringBuffer.append("gridOp");
            stringBuffer.append(i);
            stringBuffer.append("=");
            stringBuffer.append(gridOp.toString());
            stringBuffer.append("\n");
            i+=1;
        }
        
        String reference = this.reference;
        if (reference != null) {
            stringBuffer.append(", reference=");
            stringBuffer.append(reference.toString());
            stringBuffer.append("\n");
        }
        
        String adapter = this.adapter;
        if (adapter != null) {
            stringBuffer.append(", adapter=");
            stringBuffer.append(adapter.toString());
            stringBuffer.append("\n");
        }
        
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
