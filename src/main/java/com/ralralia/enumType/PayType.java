/*
 * Lists four payment kinds, each constant overriding getName with its display label. getAll maps
 * each constant name to that label in declaration order.
 */
package com.ralralia.enumType;

import java.util.LinkedHashMap;
import java.util.Map;

public enum PayType {

    CUSTOMER_PAY {
        public String getName() {
            return "\u7039\ue76d\u7caf";
        }
    },
    INSURE_PAY {
        public String getName() {
            return "\u6dc7\u6fcb\u6ad3";
        }
    },
    GUARANTEE_PAY {
        public String getName() {
            return "\u6d93\u590a\u5bd8";
        }
    },FREE {
    	public String getName() {
    		return "\u934f\u5d88\u5782";
    	}
    };
	
    public abstract String getName();
    /**
     * A new map is built on every call, so callers can change it without touching the enum.
     */
    public static Map<String, String> getAll() {
    	Map<String, String> map = new LinkedHashMap<String, String>();
    	PayType[] payTypes = PayType.values();
    	for(int i = 0; i < payTypes.length; i++) {
    		map.put(payTypes[i].toString(), payTypes[i].getName());
    	}
		return map;
	}
}
