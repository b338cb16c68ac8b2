package android.tlcs.data;

/**
 * 商城宝箱表 boxItemShop.xml 一行; ID 0 为金币, 1..24 为道具. The row has the normal box table's
 * columns.
 */
public class BoxItemData_Shop extends BoxItemData_Normal {
}
