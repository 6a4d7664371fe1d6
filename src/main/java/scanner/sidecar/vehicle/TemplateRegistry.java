package scanner.sidecar.vehicle;

/**
 * Where the panels of the scanner find the stored templates.
 */
public class TemplateRegistry
{
   private static final TemplateRegistry INSTANCE = new TemplateRegistry();

   private final TemplateManager templates = new TemplateManager();

   public static TemplateRegistry instance()
   {
      return INSTANCE;
   }

   public TemplateManager getTemplates()
   {
      return templates;
   }
}
