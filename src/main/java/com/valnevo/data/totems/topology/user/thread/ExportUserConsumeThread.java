/*
 * Builds one export workbook for a marker. It loads the first sheet of a template, adds rows taken
 * from that marker's queue in UserExportManager below the template's last row, writes the file to
 * the temp catalog as marker.xlsx and then sets consumeFinish. It runs beside
 * ExportUserProduceThread, which fills the same queue, and the two share progress and stop flags
 * through the marker's ExportUserWebModel. setMarker must be called before run, since every path
 * and lookup uses the marker.
 */
package com.valnevo.data.totems.topology.user.thread;

import com.valnevo.data.totems.topology.common.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * @Description  导出消费线程
 */
@Component("exportUserConsumeThread")
@Scope("prototype")
public class ExportUserConsumeThread implements Runnable{
	private final static Logger logger = Logger.getLogger(ExportUserConsumeThread.class);

    /** 导出唯一标识 */
	private String marker;

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	/**
	 * @Description  消费线程执行方法
	 */
	@Override
	public void run() {
        // Any failure in either step is only logged, including the RuntimeException from
        // generateExcel2007ByTemplate, and consumeFinish then stays false.
        try {
            //获取模板文件
            getTempleteFile();
            //生成导出文件
            generateExcel2007ByTemplate();
        }catch (Exception e){
            logger.error("导出过程出现异常", e);
        }
	}

    /**
     * @Description  获取模板文件
     * @return 模板文件
     */
    public File getTempleteFile(){
        String templetPath = ServerConfig.TEMPLETPATH + "userImportTemplet.xlsx";
        try {
            // Decoding turns escapes in the configured folder, such as %20 or +, into spaces. If
            // decoding throws, the undecoded path is used as it is.
            templetPath = URLDecoder.decode(templetPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("downLoadUsers出现UnsupportedEncodingException异常", e);
            e.printStackTrace();
        }

        return new File(templetPath);
    }

    /**
     * @Description 根据模板文件生成导出文件
     */
    public File generateExcel2007ByTemplate(){
        //获取模板文件
        File templateFile = getTempleteFile();
        //存放文件路径
        String path = ServerConfig.TOTEMS_TEMP_CATALOG + File.separator + marker + ".xlsx";
        logger.info("导出文件位置"+path);
        File file = new File(path);
        File pdir = file.getParentFile();
        // Missing parent folders are created before any stream is opened, so a mkdirs failure is
        // thrown outside the catch below.
        if(!pdir.exists()){
            if(!pdir.mkdirs()){
                throw new RuntimeException("path error");
            }
        }
        OutputStream out = null;
        InputStream in = null;
        try
        {
            //poi加载模板文件
            in = new FileInputStream(templateFile);
            XSSFWorkbook workbook = new XSSFWorkbook(in);
            //获取第一个sheet
            XSSFSheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so a template whose last row index is 7 puts the first
            // user in row 8.
            int lastRow = sheet.getLastRowNum();
            int num = lastRow + 1;
            ExportUserWebModel exportUserWebModel = UserExportManager.getModelMap().get(marker);
            boolean quitFlag = false;
            // getTask does not wait; on an empty queue it returns an empty list. This loop
            // therefore keeps polling until a poll comes back empty after the producer has set
            // productFinish. A non-empty batch is still written even if the producer has already
            // finished.
            while(true){
                if(quitFlag){
                    break;
                }
                List<String[]> list = null;
                //获取待导出的用户列表
                list = UserExportManager.getInstance().getTask(marker);
                //退出条件:队列为空,生产进程结束
                if(list.size() == 0 && UserExportManager.getInstance().getProductFinish(marker)){
                    break;
                }
                for (int i = 0; i < list.size(); i++) {
                    //停止提前导出线程
                    if(UserExportManager.getInstance().getSuspendFlag(marker)){
                        // A suspend request drops the rest of this batch and anything still
                        // queued, but the rows written so far are still saved below.
                        quitFlag = true;
                        break;
                    }
                    XSSFRow row = sheet.createRow(num);
                    //更新导出进度
                    exportUserWebModel.setSuccess(num-1);
                    String[] contentRow = list.get(i);
                    // Element 0 is skipped and element j+1 goes into column j. The producer's
                    // 9-element arrays therefore fill columns 0 to 7, with the group path in
                    // column 0.
                    for (int j = 0; j < contentRow.length-1; j++) {
                        // 创建单元格
                        XSSFCell cell = row.createCell(j);
                        // 设置单元格类型
                        cell.setCellType(CellType.STRING);
                        // 给单元格填充数据
                        cell.setCellValue(contentRow[j+1]);
                    }
                    num++;
                }
            }
            // Nothing is written to disk until the whole sheet is built. The file is opened only
            // now, and an existing file is overwritten.
            out = new FileOutputStream(file);
            //将数据写入文件
            workbook.write(out);
            logger.info("导出完成");
            //设置消费结束标志
            UserExportManager.getInstance().setConsumeFinish(marker);
            return file;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {

                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {

                }
            }
        }
    }

}
