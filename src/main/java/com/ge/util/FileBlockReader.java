/*
 * Groups lines from a FileLineReader into blocks. hasNext reads lines until the parser reports a
 * block start, and it holds that start line back as the first line of the next block. getBlock
 * passes the collected text to the parser. Without a parser, both calls pass single lines through.
 * Call open first, then call hasNext before each getBlock.
 */
package com.ge.util;

public class FileBlockReader {
    private final static String DIV_FLAG = "\r\n";  //分割符号
    
    private FileLineReader fileLineReader = null;   //原始文件读取器
    private FileBlockParse mFileBlockParse = null;  //文件解析器
    
    private StringBuffer strHadReadData = null; //已读取数据
    private String strCurrentLine = null;   //最后一次读取的行（尚未添加到strHadReadData）
    
    private boolean bFileReaderEnd = false; //原始文件是否已经读取到尾部
    
    /**
     * 打开文件
     * @param fileLineReader 数据源
     * @param mFileBlockParse 文件内容处理器,当为空时,表示按行读取
     * @return true 初始化成功
     */
    public boolean open(FileLineReader fileLineReader, FileBlockParse mFileBlockParse){
        try{
            this.fileLineReader = fileLineReader;
            this.mFileBlockParse = mFileBlockParse;
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean open(FileLineReader fileLineReader){
        return open(fileLineReader,null);
    }
    
    /**
     * 是否还有下一次数据,同时将下一块数据缓存到strHadReadData中跟前一块数据区别开
     * @return true:存在下一块数据; false:不存在下一块数据
     */
    public boolean hasNext(){
        if(mFileBlockParse == null)
            return fileLineReader.hasNext();
        
        if(bFileReaderEnd)
            return false;
        
        // Each block starts with a new buffer that begins with the start line held back by the
        // previous call.
        strHadReadData = new StringBuffer();
        
        if(strCurrentLine != null)
            strHadReadData.append(strCurrentLine);
        
        while(fileLineReader.hasNext()){
            String strCurrentLineTemp = fileLineReader.getLine();
            // The parser sees the text collected so far; if it accepts the very first line while
            // the buffer is still empty, the first getBlock parses an empty string.
            boolean bBlockStart = mFileBlockParse.isBlockStart(strHadReadData, strCurrentLineTemp);
            if(bBlockStart){
            	strCurrentLine = strCurrentLineTemp;
            	return true;
            }
            
            // Lines are joined with \r\n, with no separator before the first line.
            if(strHadReadData.length() != 0)
            	strHadReadData.append(DIV_FLAG);
            
        	strHadReadData.append(strCurrentLineTemp);
        }
        
        // At the end of the file the last block is still reported if it has any text; the flag
        // makes every later call return false.
        bFileReaderEnd = true;
        return strCurrentLine != null || strHadReadData.length() != 0;
    }
    
    /**
     * 获得块头与最后一个块头之间的内容(具体格式判断由文件格式解析器决定)
     * @return 块内容数据
     */
    public Object getBlock(){
        // In line mode this returns the line that hasNext just read.
        if(mFileBlockParse == null)
            return fileLineReader.getLine();
        
        String strData = strHadReadData.toString();
        Object obj = mFileBlockParse.parse(strData);
        // The buffer is cleared, so each getBlock needs its own hasNext call first; a second call
        // without one finds it null.
        strHadReadData = null;
        return obj;
    }

    public boolean close(){
        try{
            // Marking the reader as ended makes later hasNext calls in block mode return false.
            bFileReaderEnd = true;
            if(fileLineReader.close())
                return true;
            else
                return false;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
