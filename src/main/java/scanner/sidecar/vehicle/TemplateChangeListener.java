package scanner.sidecar.vehicle;

/**
 * Told of each change of a template being edited.
 */
public interface TemplateChangeListener
{
   void onTemplateChanged(TemplateChangeEvent e);
}
