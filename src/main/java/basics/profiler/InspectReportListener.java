package basics.profiler;

import javax.swing.table.DefaultTableModel;

/**
 * Receives memory and history information.
 */
public interface InspectReportListener
{
    /**
     * Receives table model describing current memory state. 
     * @param m MemoryModel
     */
    void profilerStateEvent(DefaultTableModel m);
}
