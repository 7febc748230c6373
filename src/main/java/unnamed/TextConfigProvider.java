package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TextConfigProvider extends IProvider {


    String getConfigTextOne();

    String getConfigTextTwo();

    String getConfigTextThree();

    String getConfigTextFour();

    String getConfigTextFive();

    String getConfigTextSix();

    String getConfigTextSeven();

}
