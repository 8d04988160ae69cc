/*
 * Removes a named optional-content group from a PDF's catalog, then scans the first page for the
 * marked-content sections belonging to that name. The catalog's optional content properties are
 * replaced by a fresh set holding every group whose name differs from the given one. The first
 * page is then processed by a new PDFMarkedContentExtractor, and sections tagged OC whose property
 * Name matches are gathered. The document is closed at the end, so callers cannot use it after
 * this call.
 */
package ie.rennotec.imposedxd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDMarkedContent;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.apache.pdfbox.text.PDFMarkedContentExtractor;

public class LayerExtractor extends PDFMarkedContentExtractor {


	
	public LayerExtractor() throws IOException {
		
		
	}
		

	/**
	 * Requires the catalog to have optional content properties. A group is left out only when its
	 * name equals layerName exactly, including case.
	 */
	public static void removeLayer(PDDocument doc, String layerName){

		PDOptionalContentProperties ocp;
		ocp = doc.getDocumentCatalog().getOCProperties();
		System.out.println("Group names in document catalog: " + Arrays.toString(ocp.getGroupNames()));
		String name = layerName;
		// print out groups
		for (String s : ocp.getGroupNames()) {
			System.out.println(s);
		}
		PDOptionalContentProperties ocp2 = new PDOptionalContentProperties();

		// add them back
		for (String s : ocp.getGroupNames()) {
			System.out.println(s);
			if (s.equals(name)) {
				System.out.println("Don't need this group: " + s);
			} else {
				System.out.println("Adding group: " + s);
				ocp2.addGroup(ocp.getGroup(s));
			}
		}
		//set new ocProperties on document
		doc.getDocumentCatalog().setOCProperties(ocp2);
		// now extract the marked content
		PDFMarkedContentExtractor extractMarkedContent = null;
		try {
			extractMarkedContent = new PDFMarkedContentExtractor();
		} catch (IOException error) {
		}
		//Process the first page
		PDPage page = doc.getPage(0);
		System.out.println("Property names in page resources: "
				+ page.getResources().getPropertiesNames());
		try {
			extractMarkedContent.processPage(page);
		} catch (IOException error) {
		}
		List<PDMarkedContent> markedContents = extractMarkedContent.getMarkedContents();
		System.out.println("Extracted contents: ");

			// The named layer's sections: optional content marked with that group's dictionary.
			List<PDMarkedContent> selectedContents = new ArrayList<PDMarkedContent>();
			for (PDMarkedContent content : markedContents) {
				// A section is kept only if its tag is OC and the Name entry in its property
				// dictionary equals the layer name.
				if (COSName.OC.getName().equals(content.getTag()) && name.equals(content.getProperties().getString(COSName.NAME))) {
					selectedContents.add(content);
				}
			}

		try {
			// Closing here ends the caller's use of the document; any IOException thrown by close
			// is ignored.
			doc.close();
		} catch (IOException error) {
		}

	}
}
