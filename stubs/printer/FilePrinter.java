// Stand-in for the host's printers: one printer that writes the PostScript of the print jobs to the file of the
// system property print.file (print.ps in the working folder by default). Java finds it through
// stubs/META-INF/services/javax.print.PrintServiceLookup.
package printer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

public class FilePrinter extends PrintServiceLookup
{
	private final PrintService m_service;

	public FilePrinter() throws FileNotFoundException
	{
		m_service= StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0]
			.getPrintService(new FileOutputStream(new File(System.getProperty("print.file", "print.ps"))));
	}

	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
	{
		return flavor == null || m_service.isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
	}

	public PrintService[] getPrintServices()
	{
		return new PrintService[] { m_service };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
	{
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService()
	{
		return m_service;
	}
}
