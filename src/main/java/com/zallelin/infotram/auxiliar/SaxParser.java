package com.zallelin.infotram.auxiliar;

import android.util.Log;

import com.zallelin.infotram.datamodel.Avis;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser {

	ArrayList<Avis> llistatAvisos = new ArrayList<Avis>();

	public SaxParser() {

	}

	public ArrayList<Avis> parsear(InputStream in) {
		try {
			// Obtenemos una fabrica de parser sax
			SAXParserFactory factoria = SAXParserFactory.newInstance();
			// Indicamos que nos interesan los namespaces
			factoria.setNamespaceAware(true);
			// Creamos el parser sax
			SAXParser parser = factoria.newSAXParser();
			// Creamos un handler para tratar los eventos del parser
			Manejador man = new Manejador();
			// Creamos un inputsource para leer el archivo con el charset que
			// queramos
			InputSource is = new InputSource(in);
			is.setEncoding("ISO-8859-1");
			// Realizamos el parseo
			parser.parse(is, man);
			Log.d("[SaxParser]", "Fin del an\ufffdlisis.");
		} catch (IOException exc) {
			exc.printStackTrace();
		} catch (SAXException exc) {
			exc.printStackTrace();
		} catch (ParserConfigurationException exc) {
			exc.printStackTrace();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return this.llistatAvisos;
	}

	private class Manejador extends DefaultHandler {

		Avis avis = null; // avis a crear
		String estado = null; // elemento que se está leyendo
		StringBuilder sb = new StringBuilder(); // objeto para guardar el
												// contenido de los
												// elementos

		// No se resuelven entidades externas
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		// Método para identificar el comienzo de un elemento en el xml
		@Override
		public void startElement(String espacioNombres, String nomLocal,
				String nomCompleto, Attributes atrs) {
			estado = nomLocal;
			if (nomLocal.equals("item")) {
				avis = new Avis();
			}
		}

		// Método para identificar el final de un elemento en el xml
		@Override
		public void endElement(String espacio, String nomLocal,
				String nomCompleto) {
			if (avis != null) {
				if (nomLocal.equals("title"))
					avis.setTitol(sb.toString().trim());
				if (nomLocal.equals("link"))
					avis.setDescripcio(sb.toString().trim());
			}
			if (nomLocal.equals("item"))
				llistatAvisos.add(avis);
			sb = new StringBuilder();
		}

		// Método para indicar el contenido de ese elemento
		@Override
		public void characters(char[] ch, int inicio, int longitud) {
			String cad = new String(ch, inicio, longitud);
			if (sb != null)
				sb.append(cad);
		}
	}
}
