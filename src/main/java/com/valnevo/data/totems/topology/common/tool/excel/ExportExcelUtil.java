package com.valnevo.data.totems.topology.common.tool.excel;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportExcelUtil {
	private  static  final Logger logger = LoggerFactory.getLogger(ExportExcelUtil.class);
    /**
     * Every headerMap key writes into one shared workbook, and a key missing from contentMap or
     * dataMap passes null for that part. Exceptions are logged and rethrown unchecked, so the
     * caller sees the failure.
     */
    public static void exportExcel(String title, Map<Integer, String[]> headerMap, Map<Integer, String[]> contentMap, Map<Integer, List> dataMap, OutputStream out) {
        try {
            XSSFWorkbook workbook = new XSSFWorkbook();
            // With a window of -1, SXSSF never flushes rows to temp files on its own, so all rows
            // stay in memory until write.
            SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook, -1);

            // 遍历map，按key取表头、内容和数据写入同一个工作簿
            for(Integer i : headerMap.keySet()){
                ExportExcelBaseUtil<Object> util = new ExportExcelBaseUtil<>();
                util.exportExcel(sxssfWorkbook, title, headerMap.get(i), contentMap.get(i), dataMap.get(i), false, false, out);
            }
            sxssfWorkbook.write(out);
            // The stream is closed here, so callers must not write to out after this returns.
            out.close();
        } catch (Exception e) {
            logger.error("export excel failed", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Single-sheet variant. It propagates exceptions to the caller as declared checked exceptions.
     */
    public static void exportExcel(String title, String[] headers, String[] contents, List dataset, OutputStream out) throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook, -1);
        ExportExcelBaseUtil<Object> util = new ExportExcelBaseUtil<>();
        util.exportExcel(sxssfWorkbook, title, headers, contents, dataset, false, false, out);
        sxssfWorkbook.write(out);
        out.close();
    }
}
