package fr.pelnenia.impact.access;

import java.util.Properties;

/**
 * The acquisition unit of an acquisition, read from its inspection properties.
 * <p>
 * Key: {@code platform.productType}, one of the {@link EnumProductType} names.
 */
public class PlateformInfoProperties
{
	public static final String PRODUCT_TYPE = "platform.productType";

	private final EnumProductType productType;

	/**
	 * @throws IllegalArgumentException if the product type is missing or unknown
	 */
	public PlateformInfoProperties(Properties inspectionProperties)
	{
		String value = inspectionProperties.getProperty(PRODUCT_TYPE);
		if (value == null)
		{
			throw new IllegalArgumentException("Missing inspection property " + PRODUCT_TYPE);
		}
		this.productType = EnumProductType.valueOf(value.trim());
	}

	public EnumProductType getProductType()
	{
		return productType;
	}
}
