/*
 * A key, keyname and value triple whose equality and hash depend on the key alone.
 */
package com.torsazo.car.core.entity.be;

public class ParamItem
{
    public String key = "";
    public String keyname = "";
    public String value = "";
    
    public ParamItem() {
    }
    
    public ParamItem(String key, String value) {
        this.key = key;
        this.keyname = "";
        this.value = value;
    }
    
    public ParamItem(String key, String keyname, String value) {
        this.key = key;
        this.keyname = keyname;
        this.value = value;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null key gives 31, any other key 31 plus its hash, so items equal by key share a hash
        // code.
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a ParamItem even with the same
        // key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ParamItem other = (ParamItem)obj;
        // Only keys are compared: new ParamItem("a", "1") equals new ParamItem("a", "2"), so a
        // HashSet keeps only the first and List.remove drops the first item with that key; two
        // null keys also count as equal.
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }
}
