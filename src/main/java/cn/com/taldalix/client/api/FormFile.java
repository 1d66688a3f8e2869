/*
 * Holds one file for Action's multipart submit: form field name, file name and raw bytes.
 */
package cn.com.taldalix.client.api;

/**
 * One file of a submit: the form field, the file's name and its bytes.
 */
public class FormFile {
	public String FieldName, FileName;
	public byte[] Data;

	public FormFile(String FieldName, String FileName, byte[] Data) {
		this.FieldName = FieldName;
		this.FileName = FileName;
		this.Data = Data;
	}
}
