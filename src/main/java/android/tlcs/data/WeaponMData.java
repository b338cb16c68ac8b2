package android.tlcs.data;

/**
 * 法系武器表 weapon_m.xml 一行. The row has the physical weapon table's columns.
 */
public class WeaponMData extends WeaponPData {
}
