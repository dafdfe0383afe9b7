/*
 * Names nine fuel-level steps in eighths, from ZERO_EIGHT to EIGHT_EIGHT; each constant overrides
 * getName with its display label, and getAll gathers them into a name-to-label map.
 */
package com.ralralia.enumType;

import java.util.LinkedHashMap;
import java.util.Map;

public enum OilNumber {
    ZERO_EIGHT {
        public String getName() {
            // Only ZERO_EIGHT and EIGHT_EIGHT return words; the seven constants between them
            // return fractions such as 3/8.
            return "空油";
        }
    },
    ONE_EIGHT {
        public String getName() {
            return "1/8";
        }
    },
    TWO_EIGHT {
        public String getName() {
            return "2/8";
        }
    },
    THREE_EIGHT {
        public String getName() {
            return "3/8";
        }
    },
    FOUR_EIGHT {
        public String getName() {
            return "4/8";
        }
    },
    FIVE_EIGHT {
        public String getName() {
            return "5/8";
        }
    },
    SIX_EIGHT {
        public String getName() {
            return "6/8";
        }
    },
    SEVEN_EIGHT {
        public String getName() {
            return "7/8";
        }
    },
    EIGHT_EIGHT {
        public String getName() {
            return "满油";
        }
    };

    public abstract String getName();

    /**
     * Keys come from toString, which is not overridden, so each key is the constant's declared
     * name. LinkedHashMap keeps declaration order, so ZERO_EIGHT comes first.
     */
    public static Map<String, String> getAll() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        OilNumber[] oilNumbers = OilNumber.values();
        for (int i = 0; i < oilNumbers.length; i++) {
            map.put(oilNumbers[i].toString(), oilNumbers[i].getName());
        }
        return map;
    }
}
