package fr.pelnenia.impact.util;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads and writes the model files (XML bound with JAXB to the uimodel classes).
 * It is set up once with {@link #initialization(CaptureReviewAdapterFactory, Class...)} and then
 * reached through {@link #getSingleton()}.
 */
public class ModelImpactFileHelper implements ICaptureModelFileHelper
{
	/** Element holding the creation version of an equipment file. */
	private static final String CREATION_VERSION = "creationVersion";
	/** Element holding the version text inside a version element. */
	private static final String SOFTWARE_VERSION = "softwareVersion";
	/** Attribute holding the model version on a model's root element. */
	private static final String MODEL_VERSION = "version";

	private static ModelImpactFileHelper SINGLETON;

	private final JAXBContext context;

	/** Models loaded through the cached loaders, by file, with the file date they were read at. */
	private final Map<File, Object[]> cache = new HashMap<>();

	private ModelImpactFileHelper(Class<?>[] modelClasses) throws JAXBException
	{
		context = JAXBContext.newInstance(modelClasses);
	}

	/**
	 * Sets up the helper for the model classes that the adapter factory reads, the equipment and
	 * root model classes, and any additional class.
	 */
	public static void initialization(CaptureReviewAdapterFactory adapterFactory, Class<?>... additionalClasses)
	{
		List<Class<?>> classes = new ArrayList<>(Arrays.asList(Impact.class, Codeur.class, Piece.class, Transducer.class, Layouts.class));
		classes.addAll(Arrays.asList(adapterFactory.getModelClasses()));
		classes.addAll(Arrays.asList(additionalClasses));
		try
		{
			SINGLETON = new ModelImpactFileHelper(classes.toArray(new Class<?>[0]));
		}
		catch (JAXBException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the helper, or null before {@link #initialization(CaptureReviewAdapterFactory, Class...)}
	 */
	public static ModelImpactFileHelper getSingleton()
	{
		return SINGLETON;
	}

	/**
	 * Loads a model file.
	 * @param modelClass the class bound to the file's root element
	 * @throws IOException when the file cannot be read or does not hold such a model
	 */
	public <T> T load(Class<T> modelClass, File file) throws IOException
	{
		try
		{
			Object model = context.createUnmarshaller().unmarshal(file);
			if (!modelClass.isInstance(model))
			{
				throw new IOException(file + " does not hold a " + modelClass.getSimpleName());
			}
			return modelClass.cast(model);
		}
		catch (JAXBException | IllegalArgumentException e)
		{
			throw new IOException("Cannot read " + file, e);
		}
	}

	private synchronized <T> T loadWithCache(Class<T> modelClass, File file) throws IOException
	{
		File key = file.getAbsoluteFile();
		Object[] entry = cache.get(key);
		if (entry == null || (Long) entry[0] != file.lastModified() || !modelClass.isInstance(entry[1]))
		{
			entry = new Object[] { file.lastModified(), load(modelClass, file) };
			cache.put(key, entry);
		}
		return modelClass.cast(entry[1]);
	}

	/**
	 * Loads a root model, reusing the one already read while the file is unchanged.
	 */
	public Impact loadImpactNoBinariesWithCache(File file) throws IOException
	{
		return loadWithCache(Impact.class, file);
	}

	public Codeur loadCodeurWithCache(File file) throws IOException
	{
		return loadWithCache(Codeur.class, file);
	}

	public Piece loadPieceWithCache(File file) throws IOException
	{
		return loadWithCache(Piece.class, file);
	}

	public Transducer loadTransducerWithCache(File file) throws IOException
	{
		return loadWithCache(Transducer.class, file);
	}

	public String readCodeurSoftwareVersion(File file) throws IOException
	{
		return readCreationSoftwareVersion(file, "codeur");
	}

	public String readMateriauSoftwareVersion(File file) throws IOException
	{
		return readCreationSoftwareVersion(file, "materiau");
	}

	public String readPieceSoftwareVersion(File file) throws IOException
	{
		return readCreationSoftwareVersion(file, "piece");
	}

	public String readSabotSoftwareVersion(File file) throws IOException
	{
		return readCreationSoftwareVersion(file, "sabot");
	}

	public String readTransducerSoftwareVersion(File file) throws IOException
	{
		return readCreationSoftwareVersion(file, "transducer");
	}

	/**
	 * Reads the model version written on the root element of a model file.
	 */
	public String readModelVersion(File file) throws IOException
	{
		try (InputStream in = Files.newInputStream(file.toPath()))
		{
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
			reader.nextTag();
			return reader.getAttributeValue(null, MODEL_VERSION);
		}
		catch (XMLStreamException e)
		{
			throw new IOException("Cannot read " + file, e);
		}
	}

	/**
	 * Reads the creation software version of an equipment file without binding the whole file.
	 * @param rootName the root element the file must have
	 * @return the version, or null when the file carries none
	 * @throws IOException when the file cannot be read or has another root element
	 */
	private String readCreationSoftwareVersion(File file, String rootName) throws IOException
	{
		try (InputStream in = Files.newInputStream(file.toPath()))
		{
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
			reader.nextTag();
			if (!rootName.equals(reader.getLocalName()))
			{
				throw new IOException(file + " is not a " + rootName + " file");
			}
			int depth = 1;
			boolean inCreationVersion = false;
			while (depth > 0)
			{
				int event = reader.next();
				if (event == XMLStreamReader.START_ELEMENT)
				{
					depth++;
					if (depth == 2 && CREATION_VERSION.equals(reader.getLocalName()))
					{
						inCreationVersion = true;
					}
					else if (inCreationVersion && depth == 3 && SOFTWARE_VERSION.equals(reader.getLocalName()))
					{
						return reader.getElementText().trim();
					}
				}
				else if (event == XMLStreamReader.END_ELEMENT)
				{
					depth--;
					inCreationVersion &= depth >= 2;
				}
			}
			return null;
		}
		catch (XMLStreamException e)
		{
			throw new IOException("Cannot read " + file, e);
		}
	}
}
