/*
 * Resolves Hibernate DTD public identifiers to DTD files bundled on the classpath, so SAX parsing
 * of configuration and mapping files reads those copies instead of fetching the system ID. The
 * class is itself the map from public ID to resource path. The constructor fills it once, and
 * resolveEntity only reads from it.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class HibernateEntityResolver extends HashMap implements EntityResolver {
    private final String[][] ENTITY =
        new String[][] {
            new String[] { "-//Hibernate/Hibernate Configuration DTD 3.0//EN" , "/jp/co/pelvaza/ridual/r2/db/hibernate/dtd/hibernate-configuration-3.0.dtd" },
            new String[] { "-//Hibernate/Hibernate Mapping DTD 2.0//EN" , "/jp/co/pelvaza/ridual/r2/db/hibernate/dtd/hibernate-mapping-2.0.dtd" },
            new String[] { "-//Hibernate/Hibernate Mapping DTD 3.0//EN" , "/jp/co/pelvaza/ridual/r2/db/hibernate/dtd/hibernate-mapping-3.0.dtd" },
        };
    
    /**
     * Fills the map from ENTITY; the loop runs backwards, but with distinct keys the order does
     * not change the result.
     */
    public HibernateEntityResolver() {
        for(int i = ENTITY.length - 1; i >= 0; i--) {
            String[] entity = ENTITY[i];
            super.put(entity[0], entity[1]);
        }
    }

    public InputSource resolveEntity(String publicId, String systemId) throws SAXException,
            IOException {
        try {
            // An unknown public ID gives a null path, which makes getResourceAsStream throw; the
            // catch turns any failure into null, and SAX reads a null return as a request to use
            // its default resolution.
            return new InputSource(this.getClass().getResourceAsStream((String) super.get(publicId)));
        } catch(Throwable t) {
            return null;
        }
    }
}
