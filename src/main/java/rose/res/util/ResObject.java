/*
 * A general-purpose tagged value that carries an int, long, colour, object, string and flag, plus
 * an optional host and array. Gson's @Expose marks these fields for serialization. toString shows
 * tag_s as a label. equals and hashCode both use tag_i, tag_l, tag_b, tag_s, tag_c and list, but
 * ignore tag_o and host. compareTo walks a cascade of keys. Its private helpers try Comparable
 * first and fall back to hash-code order.
 */
package rose.res.util;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.awt.Color;
import java.util.Arrays;

public class ResObject implements Comparable<Object> {	
	/**
	 * 通用临时标记属性
	 */
	@Expose
	public int tag_i = 0;
	@Expose
	public long tag_l = 0;
	@Expose
	public Color tag_c = null;
	@Expose
	public Object tag_o = null;
	@Expose
	public String tag_s = null;
	@Expose
	public boolean tag_b = false;
		
	
	@Expose
	public Object host = null;
	@Expose
	public Object[] list = null;
	
	
	public ResObject() {
	}
	
	public ResObject(Object obj, int value, String buff, boolean tf) {
		tag_o = obj;
		tag_i = value;
		tag_s = buff;
		tag_b = tf;
	}
	
	public ResObject(int value, String buff, boolean tf) {
		tag_i = value;
		tag_s = buff;
		tag_b = tf;
	}
	
	public ResObject(String tag_s, int tag_i) {
		this.tag_s = tag_s;
		this.tag_i = tag_i;
	}
	
	public ResObject(String tag_s, int tag_i, boolean tag_b) {
		this.tag_s = tag_s;
		this.tag_i = tag_i;
		this.tag_b = tag_b;
	}

	public ResObject(String tag_s, boolean tag_b) {
		this.tag_s = tag_s;
		this.tag_b = tag_b;
	}

	public ResObject(Object obj, int tag_i) {
		this.tag_o = obj;
		this.tag_i = tag_i;
	}

	public ResObject(Object obj, boolean tag_b) {
		this.tag_o = obj;
		this.tag_b = tag_b;
	}

	public ResObject(Object obj, String tag_s) {
		this.tag_o = obj;
		this.tag_s = tag_s;
	}

	public ResObject(String tag_s, InterfaceServer resHost, boolean tag_b) {	
		this.host = resHost;
		this.tag_s = tag_s;
		this.tag_b = tag_b;
	}
	
	public void setString(String str) {
	    this.tag_s = str;
	}
	
	@Override
	public String toString() {
		return tag_s == null ? "" : tag_s;
	}
	   
    @Override
    public boolean equals(Object obj) {
    	if (obj instanceof ResObject) {
    		ResObject robj = (ResObject)obj;
        	// tag_c is compared separately below, so a null colour on only one side makes the
        	// objects unequal.
        	if ((this.tag_i == robj.tag_i) && (this.tag_l == robj.tag_l) && (this.tag_b == robj.tag_b) && ResString.isEqual(this.tag_s, robj.tag_s)) {
        		if (this.tag_c == null ^ robj.tag_c == null) {
        			return false;
        		} else if (this.tag_c != null && !(this.tag_c.equals(robj.tag_c))) {
        			return false;
        		}
        		if (!Arrays.equals(this.list, robj.list)) {
        			return false;
        		}
        		return true;
        	} else {
    			return false;
    		}
    	} else {
    		return this == obj;
    	}
    }

    @Override
    public int hashCode() {
    	return Arrays.hashCode(new Object[] { tag_i, tag_l, tag_b, tag_s, tag_c }) * 31 + Arrays.hashCode(list);
    }

	/**
	 * Keys are tried in order: tag_s (only when both sides are non-empty), then tag_i and then
	 * tag_l (each only when both sides are nonzero), then tag_o, tag_c and list. tag_b breaks
	 * ties, with true after false.
	 */
	@Override
	public int compareTo(Object o) {
		if (o == null)
			return 1;

		if (this == o) {
            return 0;
        }
		
		if (!(o instanceof ResObject)) {
			// A foreign object is ordered by this tag_s against its toString, or by hash codes
			// when tag_s is empty.
			return !ResString.isNull(tag_s) ? tag_s.compareTo(o.toString()) : compareToObject_hash(this, o);
		}
	
		ResObject obj = (ResObject)o;
		if (!ResString.isNull(tag_s) && !ResString.isNull(obj.tag_s) && !tag_s.equals(obj.tag_s)) {
			return tag_s.compareTo(obj.tag_s);
		} else if (tag_i != 0 && obj.tag_i != 0) {
			return tag_i - obj.tag_i;
		} else if (tag_l != 0 && obj.tag_l != 0) {
			long cv = tag_l - obj.tag_l;
			// The long difference is reduced to its sign, because narrowing it to int could flip
			// or lose it.
			return cv > 0 ? 1 : (cv < 0 ? -1 : 0);
		} else if (tag_o != null) {
			return compareToObject(tag_o, obj.tag_o);
		} else if (tag_c != null) {
			if (obj.tag_c == null)
				return 1;
			// Orders colours by the difference of their packed ARGB ints from getRGB.
			return tag_c.getRGB() - obj.tag_c.getRGB();
		} else if (list != null)  {
			if (obj.list == null)
				return 1;
			
			for (int i = 0; i < list.length; i++) {
				// A longer list sorts after a shorter one. If this list is a prefix of a longer
				// one, the loop ends and tag_b decides.
				if (i >= obj.list.length)
					return 1;
				int cv = compareToObject(list[i], obj.list[i]);
				if (cv != 0)
					return cv;
			}
		}
		
		// For example, false against true gives -1 and true against false gives 1.
		return tag_b ^ obj.tag_b ? (tag_b ? 1 : -1) : 0;
	}
	
	private int compareToObject(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return 0; //参数相等
		}
		if (obj1 == null || obj2 == null) {
			return obj1 != null ? 1 : -1; //有一个为空，另一个不为空，则返回-1 或 1
		}
		// Same reference short-circuits before any compareTo call.
		if (obj1 == obj2 && obj1.equals(obj2)) {
			return 0;
		}
		if (obj1 instanceof Comparable<?>) {
			// A ClassCastException or any other exception from a mismatched compareTo is
			// swallowed, and the order then falls back to hash codes.
			try {
				return ((Comparable<Object>)obj1).compareTo(obj2);  //此cast可能发生CCE，但不一定会发生
			}
			catch (Exception e) {
			}
		}
		return compareToObject_hash(obj1, obj2);
	}

	/**
	 * Unequal objects that share a hash code compare as 0 here, so this ordering is coarser than
	 * equals.
	 */
	private int compareToObject_hash(Object obj1, Object obj2) { //哈希值相同时返回0
		int hc1 = obj1.hashCode();
		int hc2 = obj2.hashCode();
		if (hc1 == hc2) {
			return 0;
		}
		return Integer.compare(hc1, hc2);
	}
}
