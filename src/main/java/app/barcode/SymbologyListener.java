/*
 * Callback contract that receives a set of integer symbology identifiers to apply.
 */
package app.barcode;

import java.util.Set;

public interface SymbologyListener {

    void applySymbologies(Set<Integer> symbologies);

}
