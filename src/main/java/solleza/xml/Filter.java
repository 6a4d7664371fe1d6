/*
 * Holds an optional price range, size range and ignore-size flag, and converts them to and from a
 * compact text form. serialize writes the five fields in a fixed order (minimum price, maximum
 * price, minimum size, maximum size, ignore-size), each followed by SEPARATOR, and parse reads
 * them back by position. Unset fields are nulls and become empty slots in the text. equals,
 * hashCode and copy all cover the same five fields.
 */
package solleza.xml;

import jutils.Formats;
import jutils.Logger;

import jxmlable.DontObfuscate;

/**
 * Price and size filter that can be serialized to a String
 */
public class Filter implements DontObfuscate {

    /**
     * The separator to use in serialized Filter
     */
    public static final char SEPARATOR = '&';

    private Double m_minPrice;
    private Double m_maxPrice;
    private Integer m_minSize;
    private Integer m_maxSize;
    private Boolean m_ignoreSize; //used to ignore the size param

    public Double getMinPrice() {
        return m_minPrice;
    }

    public Double getMaxPrice() {
        return m_maxPrice;
    }

    public Integer getMinSize() {
        return m_minSize;
    }

    public Integer getMaxSize() {
        return m_maxSize;
    }

    public Boolean getIgnoreSize() {
        return m_ignoreSize;
    }

    public void setMinPrice(final Double minPrice) {
        this.m_minPrice = minPrice;
    }

    public void setMaxPrice(final Double maxPrice) {
        this.m_maxPrice = maxPrice;
    }

    public void setMinSize(final Integer minSize) {
        this.m_minSize = minSize;
    }

    public void setMaxSize(final Integer maxSize) {
        this.m_maxSize = maxSize;
    }

    public void setIgnoreSize(final Boolean ignoreSize) {
        this.m_ignoreSize = ignoreSize;
    }

    /**
     * Make a copy of this instance
     * @return a copy of this Filter
     */
    public Filter copy() {
        // The fields hold immutable wrapper values, so copying the references gives an independent
        // filter.
        final Filter clone = new Filter();

        clone.m_minPrice = m_minPrice;
        clone.m_maxPrice = m_maxPrice;
        clone.m_minSize = m_minSize;
        clone.m_maxSize = m_maxSize;
        clone.m_ignoreSize = m_ignoreSize;
        return clone;
    }

    /**
     * De-serialize from a String.
     * @param str - the String to be converted to the Filter
     * @return the resulting Filter
     * @throws Exception
     */
    public static Filter parse(final String str) throws Exception {
        Filter result = null;
        if(Logger.isNotEmpty(str)) {
            // String.split drops trailing empty strings, so "5.0&&" yields one element, and the
            // missing fields stay null.
            final String params[] = str.split(String.valueOf(Filter.SEPARATOR));
            // Input made only of separators, such as "&&&&", splits to an empty array, so no
            // Filter is built and null is returned.
            if(params.length > 0) {
                result = new Filter();
                // Empty slots become null; a malformed number throws NumberFormatException out of
                // parse.
                result.m_minPrice = Logger.isNotEmpty(params[0]) ? Double.parseDouble(params[0]) : null;
                if(params.length > 1) {
                    result.m_maxPrice = Logger.isNotEmpty(params[1]) ? Double.parseDouble(params[1]) : null;
                }
                if(params.length > 2) {
                    result.m_minSize = Logger.isNotEmpty(params[2]) ? Integer.parseInt(params[2]) : null;
                }
                if(params.length > 3) {
                    result.m_maxSize = Logger.isNotEmpty(params[3]) ? Integer.parseInt(params[3]) : null;
                }
                if(params.length > 4) {
                    // Boolean.parseBoolean gives false for any text other than "true", whatever
                    // its case.
                    result.m_ignoreSize = Logger.isNotEmpty(params[4]) ? Boolean.parseBoolean(params[4]) : null;
                }
            }
        }
        return result;
    }

    /**
     * Serialize to a String.
     * @param filter - the Filter to be serialized; null allowed
     * @return the resulting String
     */
    public static String serialize(final Filter filter) {
        // A null filter, or one whose fields write nothing, gives null rather than an empty
        // string.
        String result = null;
        if(filter != null) {
            final StringBuilder str = new StringBuilder();
            if(filter.m_minPrice != null) {
                str.append(String.valueOf(filter.m_minPrice));
            }
            // A separator follows every field, even an empty one, so each value keeps its position
            // for parse.
            str.append(Filter.SEPARATOR);
            if(filter.m_maxPrice != null) {
                str.append(String.valueOf(filter.m_maxPrice));
            }
            str.append(Filter.SEPARATOR);
            if(filter.m_minSize != null) {
                str.append(String.valueOf(filter.m_minSize));
            }
            str.append(Filter.SEPARATOR);
            if(filter.m_maxSize != null) {
                str.append(String.valueOf(filter.m_maxSize));
            }
            str.append(Filter.SEPARATOR);
            int end = -1;
            if (filter.m_ignoreSize == null) {
                end = -1;
            }
            else if (filter.m_ignoreSize) {
                str.append(String.valueOf(filter.m_ignoreSize));
            }
            // strip trailing separators
            for(int c = str.length() - 1; c >= 0; c--) {
                if(str.charAt(c) != Filter.SEPARATOR) {
                    end = c+1;
                    break;
                }
            }
            // end stays -1 only when every character is a separator, so the whole builder is
            // cleared.
            if(end >= 0) {
                str.delete(end, str.length());
            } else {
                str.delete(0, str.length());
            }
            if(str.length() > 0) {
                result = str.toString();
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
        boolean result = other == this;
        if ((!result) && (other instanceof Filter)) {
            final Filter f = (Filter)other;
            // All five fields must match, so filters that differ only in the ignore-size flag are
            // not equal.
            result = Logger.same(m_minPrice, f.m_minPrice) && Logger.same(m_maxPrice, f.m_maxPrice)
                && Logger.same(m_minSize, f.m_minSize) && Logger.same(m_maxSize, f.m_maxSize)
                && Logger.same(m_ignoreSize, f.m_ignoreSize);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals, with 0 for a null, so equal filters get equal
        // hash codes.
        int result = 17;
        result = 31 * result + (m_minPrice == null ? 0 : m_minPrice.hashCode());
        result = 31 * result + (m_maxPrice == null ? 0 : m_maxPrice.hashCode());
        result = 31 * result + (m_minSize == null ? 0 : m_minSize.hashCode());
        result = 31 * result + (m_maxSize == null ? 0 : m_maxSize.hashCode());
        result = 31 * result + (m_ignoreSize == null ? 0 : m_ignoreSize.hashCode());
        return result;
    }

    /**
     * Get a String of key Filter fields
     * Note: it is only for debugging
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("Filter:");
        if (m_minPrice != null || m_maxPrice != null) {
            str.append(" min/maxPrice:");
            str.append(m_minPrice);
            str.append("/");
            str.append(m_maxPrice);
        }
        // When both size bounds are null this returns early, so the ignore-size flag is shown only
        // alongside a size.
        if(m_minSize != null || m_maxSize != null) {
            str.append(" min/maxSiz");
            str.append(m_minSize);
            str.append("/");
            str.append( m_maxSize);
        } else {
            return str.toString();
        }
        if(m_ignoreSize != null) {
            str.append(Formats.formatPair("ignoreSize", m_ignoreSize));
        }
        return str.toString();
    }

}
