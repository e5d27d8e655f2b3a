/*
 * Declares a source that returns a list of items of unspecified type.
 */
package com.lorvavo.imagepickerlibrary.video;

import java.util.List;

public interface AbstructProvider {

    public List<?> getList();

}
