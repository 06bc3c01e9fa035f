/*
 * Returns the newest stored cue-tone setting. When no row exists or the query throws, it returns a
 * new bean with all six constructor flags false, so callers never receive null.
 */
package com.ralbetec.babybus.core.service.common;

import org.litepal.crud.DataSupport;

public class CueToneHelper {

    public static CueToneBean getCueTone() {

        CueToneBean cueToneBean;

        try {
            cueToneBean = DataSupport.findLast(CueToneBean.class);
        } catch (Exception e) {
            cueToneBean = null;
            e.printStackTrace();
        }

        if (cueToneBean == null) {
            cueToneBean = new CueToneBean(false, false, false, false, false, false);
        }

        return cueToneBean;

    }

}
