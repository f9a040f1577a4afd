/*
 * Fills one new sheet of an XSSFWorkbook. It names the sheet, styles a bold grey header row from
 * the headers array, then writes each inner list of result as a row below it. Nothing is written
 * to a stream here, so the caller saves the workbook after adding all sheets.
 */
package com.valnevo.data.totems.topology.basic.node.utils;

import java.io.OutputStream;
import java.util.List;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 在工作簿的指定位置建一页：第一行为表头，其后每行一条数据。写出工作簿由调用方完成。
 */
public class ExportExcelUtils {

    public void exportNodeData(XSSFWorkbook workbook, int sheetNum, String sheetTitle, String[] headers,
                               List<List<String>> result, OutputStream out) {
        XSSFSheet sheet = workbook.createSheet();
        // sheetNum must be the index the new sheet receives, which is the number of sheets already
        // in the workbook. Otherwise the title lands on another sheet or is rejected.
        workbook.setSheetName(sheetNum, sheetTitle);
        sheet.setDefaultColumnWidth(20);

        // One style and one font are made per call and shared by every header cell.
        CellStyle headStyle = workbook.createCellStyle();
        headStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = workbook.createFont();
        font.setBold(true);
        headStyle.setFont(font);

        XSSFRow head = sheet.createRow(0);
        for (int i = 0; i < headers.length; i++) {
            XSSFCell cell = head.createCell(i);
            cell.setCellStyle(headStyle);
            cell.setCellValue(headers[i]);
        }
        // A null result leaves a sheet holding only the header row.
        if (result == null) {
            return;
        }
        int index = 1;
        for (List<String> rowData : result) {
            XSSFRow row = sheet.createRow(index++);
            for (int i = 0; i < rowData.size(); i++) {
                // Null values become empty text cells. A row may be shorter or longer than
                // headers, since it gets one cell per element of its list.
                row.createCell(i).setCellValue(rowData.get(i) == null ? "" : rowData.get(i));
            }
        }
    }
}
