/*
 * Keeps one named Lucene index on disk and queries it. updateIndex downloads a versioned zip with
 * up to four attempts and checks its length. It unpacks the zip into luceneDir and accepts the
 * result only if the version folder passes checkIndexExists. searchTitles opens the index at
 * indexPath for each query and maps every hit to a TitleData. This class only reads indexPath and
 * localVersion; whoever owns the object assigns them.
 */
package app.search;

import android.text.TextUtils;

import com.voiceprj.datas.ConfItem;
import com.voiceprj.db.datas.TitleData;
import com.voiceprj.db.gens.TitleDataDao;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.FSDirectory;

import zip.ZipExtractor;
import network.DownloadResponse;
import network.DownloadStream;

import utils.FileUtils;
import utils.ResourceFetcher;

/**
 * Lucene索引的下载与查询
 */
public final class LuceneIndex {
    // 索引
    public String indexPath;
    // 当前的本地版本
    public String localVersion;
    // 磁盘路径
    public String luceneDir;
    // 索引名称
    public String name;

    /**
     * Builds rootDir/lucene/indexGroup/name and creates it if missing. For example, rootDir
     * "/data/x", group "g" and name "movie" give "/data/x/lucene/g/movie".
     */
    public LuceneIndex(String rootDir, String name) {
        // 索引存储目录
        String lucenePath = new StringBuilder().append(rootDir).append(File.separator)
                .append("lucene").append(File.separator)
                .append(VoiceHelper.getInstance().indexGroup).append(File.separator)
                .append(name)
                .toString();
        File lucene = new File(lucenePath);
        if(!lucene.exists()) {
            lucene.mkdirs();
        }
        luceneDir = lucene.getAbsolutePath();
        this.name = name;
    }

    /**
     * 更新MODEL索引
     */
    public boolean updateIndex(ConfItem conf) {
        // Returns true only when a newer version was downloaded in full, unpacked and verified. A
        // skipped update returns false, and so does any exception, which the outer catch absorbs.
        boolean success = false;
        String version = conf.getVersion();
        String.format("%s handleUpdate start, %s", name, version);
        try{
            // Versions are compared as numbers: local "20" against remote "19" skips the update.
            // An empty localVersion always downloads, and a non-numeric version throws into the
            // outer catch.
            if(!TextUtils.isEmpty(localVersion)
                    && Long.parseLong(localVersion) >= Long.parseLong(version)) {
                String.format("%s handleUpdate over, %s", name, version);
                return success;
            }

            // 开始下载zip文件，然后并解压到luceneDir下
            // 删除旧的zip文件
            String pattern = ".zip";
            // Removes leftover zip files in luceneDir before the new download.
            FileUtils.deleteFiles(luceneDir, pattern, null);
            // Builds the URL as base/lucene/indexGroup/name/version.zip, and the file is saved as
            // luceneDir/version.zip.
            String luceneUrl = String.format("%s/%s/%s/%s/%s%s"
                    , "http://cdn.example"
                    , "lucene", VoiceHelper.getInstance().indexGroup, name, version, pattern);
            // 目标文件路径
            File dest = new File(luceneDir, version + pattern);
            byte[] buffer = new byte[4096];
            // The loop condition checks success first and only then decrements count. With count
            // 3, it retries as count goes 3, 2, 1, then stops at 0, for at most four attempts.
            int count = 3, len;

            DownloadResponse response;
            DownloadStream body;
            BufferedOutputStream output;
            BufferedInputStream input;
            do {
                long contentLength = 0;
                output = null;
                body = null;
                input = null;
                try {
                    // Each attempt starts from an empty file, so bytes from a failed attempt are
                    // not kept.
                    if(dest.exists()) {
                        dest.delete();
                    }
                    File parentDir = dest.getParentFile();
                    if(!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    if(parentDir.exists()) {
                        dest.createNewFile();
                    }

                    output = new BufferedOutputStream(new FileOutputStream(dest));
                    response = ResourceFetcher.getInstance().fetch(luceneUrl);
                    body = response != null ? response.body : null;
                    // When the reported length is zero or less, the length check below is skipped,
                    // and success is set only by the copy loop.
                    contentLength = body.contentLength();
                    input = new BufferedInputStream(body.byteStream());
                    while((len = input.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }

                    output.flush();
                    success = true;
                }catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                    String.format("checkUpdate %s download err:%s count=%d", version, e.getMessage(), count);
                }finally {
                    // 关闭流
                    try{
                        // Each close has its own try, so a failed or never-opened stream does not
                        // stop the others from closing.
                        body.close();
                    }catch (Exception e1) {}
                    try{
                        input.close();
                    }catch (Exception e1Sub) {}
                    try{
                        output.close();
                    }catch (Exception er) {}
                }
                // 按文件长度判断是否下载完整
                if(contentLength > 0) {
                    // Counts a download as complete only if the file holds at least the reported
                    // length. For example, 800 bytes against a length of 1000 gives false and
                    // triggers another attempt.
                    success = dest.length() >= contentLength;
                }
            } while ((!success) && count-- > 0);

            String.format("%s checkUpdate download %s %b", name, luceneUrl, success);
            // 完整的下载完成
            if(success) {
                // 解压文件到目标目录中
                ZipExtractor unzip = new ZipExtractor(dest);
                // The archive is expected to hold a folder named after the version, which is
                // checked after the zip is deleted.
                unzip.extractTo(luceneDir);
                if(dest.exists()) {
                    dest.delete();
                }
                success = checkIndexExists(new File(luceneDir, version), conf);
            }
        }catch (Exception e) {
            e.printStackTrace();
            String.format("checkUpdate %s err:%s", name, e.getMessage());
            success = false;
        }
        String.format("%s handleUpdate over, %s", name, version);
        return success;
    }

    /**
     * 校验索引是否存在
     */
    public boolean checkIndexExists(File vFile, ConfItem conf) {
        // Runs three checks in order: the folder has files, the file count equals
        // conf.getcFileNum() when conf is not null, and no file is empty. For example, 7 files
        // against a count of 8 fails; with a null conf the count check is skipped.
        String before = "%s checkIndesExists start";
        String.format(before, name);
        File[] luceneFiles = vFile.exists() ? vFile.listFiles() : null;
        int luceneFNum = luceneFiles == null ? 0 : luceneFiles.length;
        boolean exists = true;
        if(luceneFNum == 0) {
            exists = false;
            String tip = "%s checkIndesExists over false, luceneFNum=%d err";
            String.format(tip, name, luceneFNum);
        }else if(conf != null && conf.getcFileNum() != luceneFNum) {
            exists = false;
            String tip = "%s checkIndesExists over false, cFileNum=%d luceneFNum=%d err";
            String.format(tip, name, conf.getcFileNum(), luceneFNum);
        }else {
            for(int i = 0; i < luceneFNum; i++) {
                // 校验每个索引文件
                if(luceneFiles[i].length() <= 0) {
                    exists = false;
                    String tip = "%s checkIndesExists over false, %s zero";
                    String.format(tip, name, luceneFiles[i].getName());
                    break;
                }
            }
        }
        if(exists) {
            String.format("%s checkIndesExists over true", name);
        }
        return exists;
    }

    /**
     * Opens the index fresh on each call and asks for Integer.MAX_VALUE hits, which returns every
     * match. No match gives an empty list, and any exception gives null.
     */
    public List<TitleData> searchTitles(Query query) {
        String before = "searchQueryTD %s luceneFileAbsth=%s";
        String.format(before, name, indexPath);
        List<TitleData> list = null;
        IndexReader reader = null;
        FSDirectory directory = null;
        try{
            list = new ArrayList<>();
            directory = FSDirectory.open(new File(indexPath));
            reader = DirectoryReader.open(directory);
            IndexSearcher searcher = new IndexSearcher(reader);
            ScoreDoc[] scoreDocs = searcher.search(query, Integer.MAX_VALUE).scoreDocs;
            // 遍历查询结果
            for(int i = 0;i < scoreDocs.length; i++) {
                //索引ID
                int docId = scoreDocs[i].doc;
                Document doc = searcher.doc(docId);
                TitleData value = new TitleData();
                // Mid and PinYinNum are parsed as ints. A missing or non-numeric stored value
                // throws and turns the whole result into null.
                value.setMid(Integer.parseInt(doc.get(TitleDataDao.Properties.Mid.e)));
                value.setSrcText(doc.get(TitleDataDao.Properties.SrcText.e));
                value.setChsText(doc.get(TitleDataDao.Properties.ChsText.e));
                value.setPinYin(doc.get(TitleDataDao.Properties.PinYin.e));
                value.setPinYinNoSpace(doc.get(TitleDataDao.Properties.PinYinNoSpace.e));
                value.setPinYinNum(Integer.parseInt(doc.get(TitleDataDao.Properties.PinYinNum.e)));
                value.setLetter(doc.get(TitleDataDao.Properties.Letter.e));
                value.setTextType(doc.get(TitleDataDao.Properties.TextType.e));
                value.setImg(doc.get(TitleDataDao.Properties.Img.e));
                value.setCid(doc.get(TitleDataDao.Properties.Cid.e));
                value.setPid(doc.get(TitleDataDao.Properties.Pid.e));
                list.add(value);
            }
        }catch (Exception e) {
            e.printStackTrace();
            list = null;
            String.format("searchQueryTD %s err:%s", name, e.getMessage());
        }finally {
            try{
                // The reader closes before its directory, each in its own try, so one failed close
                // does not skip the other.
                reader.close();
            }catch (Exception e) {}
            try{
                directory.close();
            }catch (Exception e) {}
        }
        return list;
    }

    public String getIndexPath() {
        return this.indexPath;
    }

    public String getName() {
        return this.name;
    }
}
