/*
 * Plain mutable record for one request parameter; the query and save beans post only fieldName and
 * fieldValue in their JSON.
 */
package andr.data;

/**
 * 请求参数：字段名、标签、类型、值
 */
public class adField {
	public String fieldName;
	public String fieldLabel;
	public String fieldType;
	public String fieldValue;

	public adField(String fieldName, String fieldLabel, String fieldType, String fieldValue) {
		this.fieldName = fieldName;
		this.fieldLabel = fieldLabel;
		this.fieldType = fieldType;
		this.fieldValue = fieldValue;
	}
}
