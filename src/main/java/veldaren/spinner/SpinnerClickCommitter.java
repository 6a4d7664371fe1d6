/*
 * A click action that commits the text in the spinner editor's field as the edited value.
 */
package veldaren.spinner;

import veldaren.ClickAction;

class SpinnerClickCommitter implements ClickAction
{
   SpinnerClickCommitter( SpinnerEditor spinnerEditor)
   {
      this.editor = spinnerEditor;
   }


   public void clicked()
   {
      editor.getEditorField().commitEdit();
   }

   final SpinnerEditor editor;
}
