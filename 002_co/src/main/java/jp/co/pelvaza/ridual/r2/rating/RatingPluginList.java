/*
 * Reads a text file into jar names, one per line in file order, with no trimming and blank lines
 * kept. The reader uses the platform default charset and is closed even on error.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

class RatingPluginList {
    public final String[] jarnames;

    public RatingPluginList(File file) throws IOException {
        ArrayList list = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String buf;
            while ((buf = reader.readLine()) != null) {
                list.add(buf);
            }
        } finally {
            reader.close();
        }
        jarnames = (String[])list.toArray(new String[0]);
    }

}
