/*
 * Has the same four constants and labels as PayType and adds getKey, which maps a label back to a
 * constant name as a String.
 */
package com.ralralia.form;

import java.util.LinkedHashMap;
import java.util.Map;

public enum PayTypeEnumType {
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
     * Returns a fresh LinkedHashMap on each call, keyed by constant name and kept in declaration
     * order.
     */
    public static Map<String, String> getAll() {
    	Map<String, String> map = new LinkedHashMap<String, String>();
    	PayTypeEnumType[] payTypes = PayTypeEnumType.values();
    	for(int i = 0; i < payTypes.length; i++) {
    		map.put(payTypes[i].toString(), payTypes[i].getName());
    	}
		return map;
	}
    
    /**
     * Calls value.equals against each label in turn, so a null value throws NullPointerException.
     * Any unmatched input falls back to CUSTOMER_PAY, including a constant name such as FREE
     * passed in place of its label.
     */
    public static String getKey(Object value){
    	String key = null;
    	if(value.equals("\u7039\ue76d\u7caf")){
    		key = "CUSTOMER_PAY";
    		return key;
    	}else if(value.equals("\u6dc7\u6fcb\u6ad3")){
    		key ="INSURE_PAY";
    		return key;
    	}else if(value.equals("\u6d93\u590a\u5bd8")){
    		key ="GUARANTEE_PAY";
    		return key;
    	}else if(value.equals("\u934f\u5d88\u5782")){
    		key ="FREE";
    		return key;
    	}
    	return "CUSTOMER_PAY";
    }
}
