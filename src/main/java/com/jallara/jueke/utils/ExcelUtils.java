package com.jallara.jueke.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the customer export as an .xlsx workbook (Apache POI) and hands it to other apps.
 */
public class ExcelUtils {

    /**
     * Creates the workbook at filePath with one sheet named sheetName whose first row holds
     * colNames.
     */
    public static void initExcel(String filePath, String[] colNames, String sheetName) {
        try (XSSFWorkbook workbook = new XSSFWorkbook();
             OutputStream out = new FileOutputStream(filePath)) {
            Sheet sheet = workbook.createSheet(sheetName);
            Row row = sheet.createRow(0);
            for (int i = 0; i < colNames.length; i++) {
                row.createCell(i).setCellValue(colNames[i]);
            }
            workbook.write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one row per inner list, under the rows already in the first sheet of the workbook
     * made by initExcel.
     */
    public static void writeObjListToExcel(ArrayList<ArrayList<String>> objList, String fileName, Context c) {
        try {
            XSSFWorkbook workbook;
            try (InputStream in = new FileInputStream(fileName)) {
                workbook = new XSSFWorkbook(in);
            }
            Sheet sheet = workbook.getSheetAt(0);
            int first = sheet.getLastRowNum() + 1;
            for (int j = 0; j < objList.size(); j++) {
                ArrayList<String> list = objList.get(j);
                Row row = sheet.createRow(first + j);
                for (int i = 0; i < list.size(); i++) {
                    row.createCell(i).setCellValue(list.get(i));
                }
            }
            try (OutputStream out = new FileOutputStream(fileName)) {
                workbook.write(out);
            }
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system share sheet for the file, through the app's FileProvider.
     */
    public static void shareFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }
}
