/*
 * Delayed task that recalculates the formula editor owning the given document. Each change first
 * marks the editor out of date and resets its preview, then reschedules the recalculation through
 * RefreshTask.
 */
package feature.customspread;

class RecalcTask extends RefreshTask
{
    RecalcTask(UpperCaseDocument owner)
    {
        super(owner.owner);
        this.owner2 = owner;
    }
    
    final UpperCaseDocument owner2;
    
    @Override
    public void changed()
    {
        FormulaEditor.setUpToDate(this.owner2.owner, false);
        
        FormulaEditor.getPreview(this.owner2.owner).reset();
        
        // Scheduling comes last, so the preview is already cleared before the delayed
        // recalculation runs.
        super.changed();
    }
    
    @Override
    void runTask()
    {
        FormulaEditor.recalculate(this.owner2.owner);
    }
}
