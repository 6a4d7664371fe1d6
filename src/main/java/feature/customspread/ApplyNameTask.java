/*
 * When the delayed refresh fires, copies the editor's name field text into its spread and then
 * reports the name change to the editor.
 */
package feature.customspread;

class ApplyNameTask extends RefreshTask
{
    ApplyNameTask(FormulaEditor owner)
    {
        super(owner);
    }
    
    @Override
    void runTask()
    {
        String name = FormulaEditor.getNameField(this.owner).getText();
        FormulaEditor.getSpread(this.owner).setName(name);
        FormulaEditor.nameChanged(this.owner);
    }
}
