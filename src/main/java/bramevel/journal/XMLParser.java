package bramevel.journal;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Downloads the server's XML feeds and reads values out of them. Failures give null instead of an
 * exception; the callers then fail on the null inside their own try blocks.
 */
public class XMLParser {

	public XMLParser() {
	}

	/**
	 * Returns the body of an HTTP GET as UTF-8 text, or null when the request fails or the server
	 * does not answer 200.
	 */
	public String getXmlFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Log.e("XMLParser", "getXmlFromUrl " + url, e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Parses the text into a DOM document, or returns null when it is null or not well-formed.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XMLParser", "getDomElement", e);
			return null;
		}
	}

	/**
	 * Text of the first descendant of e named tag, or "" when there is none.
	 */
	public String getValue(Element e, String tag) {
		NodeList n = e.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		return n.item(0).getTextContent();
	}
}
