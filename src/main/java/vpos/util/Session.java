/*
 * Keeps temporary data in a process-wide key-value map behind a lazily created single instance.
 */
package vpos.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理暫存資料
 */
public class Session {
	private static Session session;

	/**
	 * Backed by a HashMap, so get returns null both for a missing key and for a key stored with a
	 * null value.
	 */
	private Map<Object, Object> _objectContainer = new HashMap<Object, Object>();
	
	private Session() {
	}
	
	public static Session getSession() {
		if (session == null)
			session = new Session();
		return session;
	}

	public void put(Object key, Object value) {
		_objectContainer.put(key, value);
	}
	
	public Object get(Object key) {
		return _objectContainer.get(key);
	}
	
	public void cleanUpSession() {
		_objectContainer.clear();
	}

	public void remove(Object keyObj){
		_objectContainer.remove(keyObj);
	}
}
