/*
 * Declares paired getters and setters for an int id and two String fields, stop number and custom
 * name.
 */
package io.realm;

public interface FavouriteRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$stopNumber();
    public void realmSet$stopNumber(String value);
    public String realmGet$customName();
    public void realmSet$customName(String value);
}
